/*
 * Response that holds only the payinfo string, read through getPayinfo.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 支付宝下单应答
 */
public class HttpResponseBean implements Serializable {
    private String payinfo;

    public String getPayinfo() {
        return payinfo;
    }
}
