package com.teltavik.beans;

public class UniPay3rdRsp {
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
