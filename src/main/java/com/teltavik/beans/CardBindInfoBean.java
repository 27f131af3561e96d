package com.teltavik.beans;

import java.io.Serializable;

/**
 * 已绑定银行卡列表请求(调用方未设置字段)
 */
public class CardBindInfoBean implements Serializable {
}
