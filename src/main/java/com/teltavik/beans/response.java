/*
 * Order response with a result code and description; print writes both to the log, one line each,
 * tagged with the class's simple name.
 */
package com.teltavik.beans;

import com.teltavik.tools.MyApplication;

import java.io.Serializable;

/**
 * 沃商店订单应答(xml)
 */
public class response implements Serializable {
    private String resultCode;
    private String resultDesc;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void print() {
        MyApplication.writeLog(response.class.getSimpleName(), "resultCode:" + resultCode);
        MyApplication.writeLog(response.class.getSimpleName(), "resultDesc:" + resultDesc);
    }
}
