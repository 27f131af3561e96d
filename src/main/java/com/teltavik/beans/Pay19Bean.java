package com.teltavik.beans;

import java.io.Serializable;

/**
 * 19pay 支付请求(调用方未设置字段)
 */
public class Pay19Bean implements Serializable {
}
