/*
 * Response that holds only the result string, read through getResult.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 更新结果上报应答(xml)
 */
public class UpdateResult implements Serializable {
    private String result;

    public String getResult() {
        return result;
    }
}
