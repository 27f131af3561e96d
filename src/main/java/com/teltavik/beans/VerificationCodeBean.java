package com.teltavik.beans;

import java.io.Serializable;

/**
 * 验证码短信发送请求(调用方未设置字段)
 */
public class VerificationCodeBean implements Serializable {
}
