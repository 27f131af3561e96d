/*
 * Serializable bean that carries an app id, a channel id and a user IMSI through plain getters and
 * setters; all three fields stay null until set.
 */
package com.teltavik.beans;

import java.io.Serializable;

public class GetOff implements Serializable{
	private String appid;
	private String channelid;
	private String userimsi;
	public String getAppid() {
		return appid;
	}
	public String getChannelid() {
		return channelid;
	}
	public String getUserimsi() {
		return userimsi;
	}
	public void setAppid(final String appid) {
		this.appid = appid;
	}
	public void setChannelid(final String channelid) {
		this.channelid = channelid;
	}
	public void setUserimsi(final String userimsi) {
		this.userimsi = userimsi;
	}
	
}
