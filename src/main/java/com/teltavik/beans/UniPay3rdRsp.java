/*
 * Read-only response whose string fields are filled from outside, since it has no setters or
 * constructor; getHRet returns the field hRet.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 第三方支付下单应答(xml)
 */
public class UniPay3rdRsp implements Serializable {
    /**
     * hRet, status and the price are kept as strings, so the caller compares or parses them.
     */
    private String hRet;
    private String status;
    private String returnURL;
    private String userid;
    private String woorderid;
    private String consumeName;
    private String consumePrice;

    public String getHRet() {
        return hRet;
    }

    public String getStatus() {
        return status;
    }

    public String getReturnURL() {
        return returnURL;
    }

    public String getUserid() {
        return userid;
    }

    public String getWoorderid() {
        return woorderid;
    }

    public String getConsumeName() {
        return consumeName;
    }

    public String getConsumePrice() {
        return consumePrice;
    }
}
