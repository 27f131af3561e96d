package com.teltavik.beans;

import com.teltavik.tools.MyApplication;

public class response {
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
