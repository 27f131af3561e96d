package com.teltavik.beans;

import java.io.Serializable;

/**
 * 银行卡验证码校验请求(调用方未设置字段)
 */
public class ValidataCode implements Serializable {
}
