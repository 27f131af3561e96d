/*
 * Bound bank card that holds only the int selected, read through its getter.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 已绑定的银行卡
 */
public class CardBindBean implements Serializable {
    private int selected;

    public int getSelected() {
        return selected;
    }
}
