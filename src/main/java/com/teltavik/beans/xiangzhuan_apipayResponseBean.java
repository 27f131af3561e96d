/*
 * Payment order response with an int code and a payinfo string, both read-only.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 充值下单应答
 */
public class xiangzhuan_apipayResponseBean implements Serializable {
    private int code;
    private String payinfo;

    public int getCode() {
        return code;
    }

    public String getPayinfo() {
        return payinfo;
    }
}
