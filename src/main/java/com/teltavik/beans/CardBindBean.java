package com.teltavik.beans;

public class CardBindBean {
    private int selected;

    public int getSelected() {
        return selected;
    }
}
