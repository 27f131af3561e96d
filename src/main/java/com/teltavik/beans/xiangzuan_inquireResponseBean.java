package com.teltavik.beans;

public class xiangzuan_inquireResponseBean {
    private String provinceName;
    private String cityName;
    private String ispName;
    private String goodsId;
    private String goodsName;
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
