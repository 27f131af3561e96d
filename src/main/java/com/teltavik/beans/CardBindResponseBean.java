package com.teltavik.beans;

public class CardBindResponseBean {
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
