package com.teltavik.beans;

import java.util.List;

public class SupportBanksBean {
    private int code;
    private String msg;
    private List<String> banks;
    private List<String> credits;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBanks(List<String> banks) {
        this.banks = banks;
    }

    public void setCredits(List<String> credits) {
        this.credits = credits;
    }
}
