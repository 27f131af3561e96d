/*
 * Update check response with an update id, a download URL and an MD5 value, all read-only strings
 * filled from outside.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 更新检测应答(xml)
 */
public class updatemessage implements Serializable {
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
