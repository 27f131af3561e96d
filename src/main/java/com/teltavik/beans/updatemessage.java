package com.teltavik.beans;

public class updatemessage {
    private String updateid;
    private String downloadurl;
    private String MD5;

    public String getUpdateid() {
        return updateid;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getMD5() {
        return MD5;
    }
}
