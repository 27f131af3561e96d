/*
 * Request that holds only the phone number, which can be set but not read back.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 验证码短信发送请求
 */
public class VerificationCodeBean implements Serializable {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
