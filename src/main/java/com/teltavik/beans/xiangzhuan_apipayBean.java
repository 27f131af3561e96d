/*
 * Payment order request: the setters fill the fields and signSelf then derives sign from them, so
 * sign must be computed again after any later change.
 */
package com.teltavik.beans;

import com.teltavik.crypt.CryptHelper;

import java.io.Serializable;

/**
 * 充值下单请求
 */
public class xiangzhuan_apipayBean implements Serializable {
    private String body;
    private String gameAccount;
    private String goodsValue;
    private String notifyURL;
    private String ptOrderNo;
    private String subject;
    private String sign;

    public void setBody(String body) {
        this.body = body;
    }

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    public void setGoodsValue(String goodsValue) {
        this.goodsValue = goodsValue;
    }

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public void setPtOrderNo(String ptOrderNo) {
        this.ptOrderNo = ptOrderNo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /** 用其余字段生成签名, 在所有字段设置之后调用 */
    public void signSelf() {
        // The fields are joined with no separator in the fixed order body, gameAccount,
        // goodsValue, notifyURL, ptOrderNo, subject; a null field is joined as the text null.
        sign = CryptHelper.crypt(body + gameAccount + goodsValue + notifyURL + ptOrderNo + subject, 0, 3);
    }
}
