/*
 * Query request with an account and a goods value; signSelf signs their concatenation, so both
 * must be set before it is called.
 */
package com.teltavik.beans;

import com.teltavik.crypt.CryptHelper;

import java.io.Serializable;

/**
 * 充值号码查询请求
 */
public class xiangzuan_inquireBean implements Serializable {
    private String gameAccount;
    private String goodsValue;
    private String sign;

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    public void setGoodsValue(String goodsValue) {
        this.goodsValue = goodsValue;
    }

    /** 用其余字段生成签名, 在所有字段设置之后调用 */
    public void signSelf() {
        // A null field is joined as the text null.
        sign = CryptHelper.crypt(gameAccount + goodsValue, 0, 3);
    }
}
