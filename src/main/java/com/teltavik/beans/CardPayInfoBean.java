package com.teltavik.beans;

import java.io.Serializable;

/**
 * 银行卡支付请求(调用方未设置字段)
 */
public class CardPayInfoBean implements Serializable {
}
