package com.teltavik.beans;

public class UpdateResult {
    private String result;

    public String getResult() {
        return result;
    }
}
