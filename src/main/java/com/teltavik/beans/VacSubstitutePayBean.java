package com.teltavik.beans;

import java.io.Serializable;

/**
 * 话费支付预支付请求(调用方未设置字段)
 */
public class VacSubstitutePayBean implements Serializable {
}
