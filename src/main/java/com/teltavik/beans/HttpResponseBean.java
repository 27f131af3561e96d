package com.teltavik.beans;

public class HttpResponseBean {
    private String payinfo;

    public String getPayinfo() {
        return payinfo;
    }
}
