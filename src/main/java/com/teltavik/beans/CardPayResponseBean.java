package com.teltavik.beans;

public class CardPayResponseBean {
    private int code;

    public int getCode() {
        return code;
    }
}
