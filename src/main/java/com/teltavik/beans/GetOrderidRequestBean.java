package com.teltavik.beans;

import java.io.Serializable;

/**
 * 订单号请求(调用方未设置字段)
 */
public class GetOrderidRequestBean implements Serializable {
}
