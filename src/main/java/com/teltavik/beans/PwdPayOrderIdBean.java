/*
 * Request filled field by field through setters; getHmac passes the whole object to XMLUtil.toXml
 * and returns the resulting XML string.
 */
package com.teltavik.beans;

import com.teltavik.xmlParser.XMLUtil;

import java.io.Serializable;

/**
 * 密码支付预订单请求
 */
public class PwdPayOrderIdBean implements Serializable {
    private String command;
    private String channelid;
    private String cporderid;
    private String imsi;
    private String sdktime;
    private String serviceid;
    private String userid;
    private String version;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setSdktime(String sdktime) {
        this.sdktime = sdktime;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** 待签名的请求内容 */
    public String getHmac() throws IllegalAccessException {
        // Set every field first, because the XML is built from the object's state at the time of
        // the call; the method declares IllegalAccessException because XMLUtil.toXml may throw it.
        return XMLUtil.toXml(this);
    }
}
