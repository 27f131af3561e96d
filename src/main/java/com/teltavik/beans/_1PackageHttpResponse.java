package com.teltavik.beans;

public class _1PackageHttpResponse {
    private int off;

    public int getOff() {
        return off;
    }
}
