/*
 * Card payment response that exposes only its code and message through getters.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 银行卡支付应答
 */
public class CardPayResponseBean implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
