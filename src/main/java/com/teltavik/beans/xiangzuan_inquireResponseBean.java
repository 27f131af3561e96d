/*
 * Holds the reply to a recharge-number lookup: province, city, carrier, and the matching goods
 * with its id, name, sale price and face value. Every field is a string and has only a getter, so
 * each reads null until something sets it.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 充值号码查询应答
 */
public class xiangzuan_inquireResponseBean implements Serializable {
    private String provinceName;
    private String cityName;
    private String ispName;
    private String goodsId;
    private String goodsName;
    /**
     * Sale price and face value are text here, unlike the int fields of the notify request bean.
     */
    private String goodsSale;
    private String goodsValue;

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getIspName() {
        return ispName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSale() {
        return goodsSale;
    }

    public String getGoodsValue() {
        return goodsValue;
    }
}
