/*
 * Write-only request: phone and verifycode can be set but cannot be read back through a method.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 话费支付请求: 手机号与短信验证码
 */
public class VacSubstitutePayBean implements Serializable {
    private String phone;
    private String verifycode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }
}
