/*
 * Carries a recharge-result notification: the order id, the user code, province, city and carrier,
 * and the goods with its sale price and face value. It is write-only, since every field has a
 * setter and none has a getter.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 充值结果通知请求
 */
public class xiangzuan_notifyRequestBean implements Serializable {
    private String orderid;
    private String usercode;
    private String provinceName;
    private String cityName;
    private String ispName;
    private String goodsId;
    private String goodsName;
    /**
     * Sale price and face value are ints here, while the inquiry reply keeps the same two values
     * as strings, so copying them from that reply needs a parse; if never set they stay 0.
     */
    private int goodsSale;
    private int goodsValue;

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setIspName(String ispName) {
        this.ispName = ispName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsSale(int goodsSale) {
        this.goodsSale = goodsSale;
    }

    public void setGoodsValue(int goodsValue) {
        this.goodsValue = goodsValue;
    }
}
