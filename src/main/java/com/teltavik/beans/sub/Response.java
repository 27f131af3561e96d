package com.teltavik.beans.sub;

import com.teltavik.tools.MyApplication;

public class Response {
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
