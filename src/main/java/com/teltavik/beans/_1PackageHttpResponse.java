/*
 * Response that holds only the int off, read through getOff.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 关卡接口应答, off 为折扣(百分比)
 */
public class _1PackageHttpResponse implements Serializable {
    private int off;

    public int getOff() {
        return off;
    }
}
