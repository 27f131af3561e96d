/*
 * Holds the fields of one Alipay payment request as a serializable bean with plain getters and
 * setters and no validation. Every string field starts as an empty string, and sdkversion as
 * MyApplication.version, so a getter returns a non-null value until a caller passes null to a
 * setter.
 */
package com.teltavik.beans;

import com.teltavik.tools.MyApplication;

import java.io.Serializable;

/**
 * 支付宝请求数据
 */
public class AlipayRequestBean implements Serializable {


    /**
     * Starts at -1, so -1 shows that setOptype was never called; the setter accepts any int.
     */
    private int optype = -1;
    private String cporderid = "";
    /**
     * Both fee fields start at 0 and are stored as plain ints with no range or sign check.
     */
    private  int feetype = 0;
    private  int payfee = 0;
    private String ordertime = "";
    /**
     * Preset to SDKAliPay, so callers only call setServiceid when they need a different service
     * id.
     */
    private String serviceid = "SDKAliPay";
    private String consumecode = "";
    private String cpid = "";
    private String channelid = "";
    private String identityid = "";
    private String assistantid = "";
    /**
     * Read once from the static MyApplication.version when the bean is constructed, so a later
     * change to that value does not reach beans already built.
     */
    private String sdkversion = MyApplication.version;
    private String imsi = "";

    public String getAssistantid() {
        return assistantid;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getConsumecode() {
        return consumecode;
    }

    public String getCpid() {
        return cpid;
    }

    public String getCporderid() {
        return cporderid;
    }

    public int getFeetype() {
        return feetype;
    }

    public String getIdentityid() {
        return identityid;
    }

    public String getImsi() {
        return imsi;
    }

    public int getOptype() {
        return optype;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public int getPayfee() {
        return payfee;
    }

    public String getSdkversion() {
        return sdkversion;
    }

    public String getServiceid() {
        return serviceid;
    }

    public void setAssistantid(final String assistantid) {
        this.assistantid = assistantid;
    }

    public void setChannelid(final String channelid) {
        this.channelid = channelid;
    }

    public void setConsumecode(final String consumecode) {
        this.consumecode = consumecode;
    }

    public void setCpid(final String cpid) {
        this.cpid = cpid;
    }

    public void setCporderid(final String cporderid) {
        this.cporderid = cporderid;
    }

    public void setFeetype(final int feetype) {
        this.feetype = feetype;
    }

    public void setIdentityid(final String identityid) {
        this.identityid = identityid;
    }

    public void setImsi(final String imsi) {
        this.imsi = imsi;
    }

    public void setOptype(final int optype) {
        this.optype = optype;
    }

    public void setOrdertime(final String ordertime) {
        this.ordertime = ordertime;
    }

    public void setPayfee(final int payfee) {
        this.payfee = payfee;
    }

    public void setSdkversion(final String sdkversion) {
        this.sdkversion = sdkversion;
    }

    public void setServiceid(final String serviceid) {
        this.serviceid = serviceid;
    }


}
