package com.teltavik.beans;

import java.io.Serializable;

/**
 * 订单结果查询请求(调用方未设置字段)
 */
public class GetOrderResultRequestBean implements Serializable {
}
