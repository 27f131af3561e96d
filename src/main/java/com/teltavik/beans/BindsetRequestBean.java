package com.teltavik.beans;

import java.io.Serializable;

/**
 * 银行卡绑定设置请求(调用方未设置字段)
 */
public class BindsetRequestBean implements Serializable {
}
