/*
 * Response with a code, a message and a card list typed as Object, so a reader has to cast the
 * list to the type the parser stored there.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 银行卡绑定列表/验证码校验应答, cardlist 为服务端下发的 JSONArray
 */
public class CardBindResponseBean implements Serializable {
    private int code;
    private String msg;
    private Object cardlist;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getCardlist() {
        return cardlist;
    }
}
