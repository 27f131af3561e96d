/*
 * Holds a code, a message and two string lists; all four can be set, and the code and message can
 * be read back.
 */
package com.teltavik.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 支持的银行列表
 */
public class SupportBanksBean implements Serializable {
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

    /**
     * The list is stored as given, not copied, so later changes to the caller's list show up here.
     */
    public void setBanks(List<String> banks) {
        this.banks = banks;
    }

    public void setCredits(List<String> credits) {
        this.credits = credits;
    }
}
