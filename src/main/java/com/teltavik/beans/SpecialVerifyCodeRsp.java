/*
 * Holds a response made of code, msg, verifycode and woorderid strings, reachable both as public
 * fields and through getters and setters. print writes the response to the log.
 */
package com.teltavik.beans;

import com.teltavik.tools.MyApplication;

import java.io.Serializable;

public class SpecialVerifyCodeRsp implements Serializable {
    public String code;
    public String msg;
    public String verifycode;
    public String woorderid;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public String getWoorderid() {
        return woorderid;
    }


    /**
     * Each line is tagged with the simple class name and written through MyApplication.writeLog;
     * verifycode is never logged, only code, msg and woorderid.
     */
    public void print() {
        MyApplication.writeLog(SpecialVerifyCodeRsp.class.getSimpleName(), "code" + ":" + code);
        MyApplication.writeLog(SpecialVerifyCodeRsp.class.getSimpleName(), "msg" + ":" + msg);
        MyApplication.writeLog(SpecialVerifyCodeRsp.class.getSimpleName(), "woorderID" + ":" + woorderid);
    }


    public void setCode(String code) {
        this.code = code;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }


    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }


    public void setWoorderid(String woorderid) {
        this.woorderid = woorderid;
    }


}
