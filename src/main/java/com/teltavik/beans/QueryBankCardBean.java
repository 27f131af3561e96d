package com.teltavik.beans;

import java.io.Serializable;

/**
 * 银行卡信息查询请求(调用方未设置字段)
 */
public class QueryBankCardBean implements Serializable {
}
