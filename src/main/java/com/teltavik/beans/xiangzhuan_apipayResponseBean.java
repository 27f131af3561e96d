package com.teltavik.beans;

public class xiangzhuan_apipayResponseBean {
    private int code;
    private String payinfo;

    public int getCode() {
        return code;
    }

    public String getPayinfo() {
        return payinfo;
    }
}
