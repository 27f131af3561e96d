/*
 * Holds one banner's id, title, image path, MD5, size, hyperlink and open mode as plain fields
 * with getters and setters. BannerCache fills it from backup.dat and copies it when handing a
 * banner out. logFields writes every field to the app log.
 */
package com.teltavik.banner;

import com.teltavik.tools.MyApplication;

public class BannerItem {
	private String id;
	private String title;//id下的标题，name
	/**
	 * Path that downloadPic appends to the picture server URL.
	 */
	private String url;
	private String md5;//id下的md5
	private int size;//id下的size
	/**
	 * Copies returned by getBanner carry the added PHONE, IMSI, APPID and CHANNELID parameters.
	 */
	private String hyperlink;
	private int openMode;

	public void logFields(){
		MyApplication.writeLog("id:"+id);
		MyApplication.writeLog("title:"+title);
		MyApplication.writeLog("url:"+url);
		MyApplication.writeLog("md5:"+md5);
		MyApplication.writeLog("size:"+size);
		MyApplication.writeLog("hyperlink:"+hyperlink);
		MyApplication.writeLog("openmode:"+openMode);
	}
	
	public void setSize(int size){
		this.size = size;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setOpenMode(int openMode) {
		this.openMode = openMode;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getMd5() {
		return md5;
	}

	public void setHyperlink(String hyperlink) {
		this.hyperlink = hyperlink;
	}
	
	public int getSize(){
		return size;
	}
	
	public String getHyperlink() {
		return hyperlink;
	}
	
	public int getOpenMode() {
		return openMode;
	}
}
