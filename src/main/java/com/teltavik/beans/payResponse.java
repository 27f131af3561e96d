/*
 * Prepay response with a status and an order id; print writes both to the log under the class's
 * simple name.
 */
package com.teltavik.beans;

import com.teltavik.tools.MyApplication;

import java.io.Serializable;

/**
 * 话费支付预支付应答(xml)
 */
public class payResponse implements Serializable {
    private String status;
    private String woorderid;

    public String getStatus() {
        return status;
    }

    public void print() {
        MyApplication.writeLog(payResponse.class.getSimpleName(), "status:" + status);
        MyApplication.writeLog(payResponse.class.getSimpleName(), "woorderid:" + woorderid);
    }
}
