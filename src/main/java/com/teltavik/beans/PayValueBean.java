/*
 * Charge point built with its codes, props, money and order id; the order id and the order time
 * are the only fields that can change later, through their setters.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 计费点(支付档位)
 */
public class PayValueBean implements Serializable {
    private String vacCode;
    private String customCode;
    private String ctIndex;
    private String cmIndex;
    private String props;
    /**
     * money is kept as a string, so any arithmetic on it needs parsing by the caller.
     */
    private String money;
    private String orderid;
    private String vacMode;
    /**
     * Not set by the constructor, so getOrdertime returns null until setOrdertime has been called.
     */
    private String ordertime;

    public PayValueBean(String vacCode, String customCode, String ctIndex, String cmIndex, String props, String money, String orderid, String vacMode) {
        this.vacCode = vacCode;
        this.customCode = customCode;
        this.ctIndex = ctIndex;
        this.cmIndex = cmIndex;
        this.props = props;
        this.money = money;
        this.orderid = orderid;
        this.vacMode = vacMode;
    }

    public String getVacCode() {
        return vacCode;
    }

    public String getCustomCode() {
        return customCode;
    }

    public String getProps() {
        return props;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getVacMode() {
        return vacMode;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }
}
