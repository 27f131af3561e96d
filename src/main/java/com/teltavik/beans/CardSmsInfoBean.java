package com.teltavik.beans;

import java.io.Serializable;

/**
 * 银行卡支付短信确认请求(调用方未设置字段)
 */
public class CardSmsInfoBean implements Serializable {
}
