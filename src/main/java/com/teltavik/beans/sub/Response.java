/*
 * Code and password pay response with a status and an order id; print logs both, one line each,
 * tagged with the class's simple name.
 */
package com.teltavik.beans.sub;

import com.teltavik.tools.MyApplication;

import java.io.Serializable;

/**
 * 验证码/密码支付应答(xml)
 */
public class Response implements Serializable {
    private String status;
    private String woorderid;

    public String getStatus() {
        return status;
    }

    public String getWoorderid() {
        return woorderid;
    }

    public void print() {
        MyApplication.writeLog(Response.class.getSimpleName(), "status:" + status);
        MyApplication.writeLog(Response.class.getSimpleName(), "woorderid:" + woorderid);
    }
}
