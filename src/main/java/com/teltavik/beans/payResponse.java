package com.teltavik.beans;

import com.teltavik.tools.MyApplication;

public class payResponse {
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
