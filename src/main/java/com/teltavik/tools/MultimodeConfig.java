/*
 * Process-wide static state for the SDK: service URLs built from one base address, the current
 * game, the selected pay value and the pay value map, device ids, the channel code, the return URL
 * and the pay settings. Nothing here is saved, so all of it resets when the process restarts, and
 * readers see whatever the last setter stored. imsi, imei and payStatus are package-private so
 * that PhoneInfoTools can write and read them directly.
 */
package com.teltavik.tools;

import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.PayValueBean;

import java.util.HashMap;

/**
 * SDK当前配置：服务器地址、当前游戏与计费点、设备与渠道信息、支付状态
 */
public class MultimodeConfig {

	// 各服务地址均由 setServerAddress 设置的同一基地址生成
	public static String checkServerUrl;
	public static String cardPayServerUrl;
	public static String packageServerUrl;
	public static String xiangzhuanServerUrl;
	public static String woStoreServerUrl;
	public static String uniPayUrl;
	public static String alipayUrl;
	public static String identityAuthUrl;
	public static String pwdPayUrl;
	public static String pay19Url;
	public static String updateCheckUrl;
	public static String updateResultUrl;
	public static String picServerUrl;
	public static String accountUrl;

	private static GameBaseBean gameBaseBean;
	private static PayValueBean payValueBean;
	private static HashMap<String, PayValueBean> payValueMap;
	/**
	 * Written by PhoneInfoTools.getImsi and getImei, and empty until those run.
	 */
	static String imsi = "";
	static String imei = "";
	private static String fidvac = "";
	private static String cpReturnUrl = "";
	private static String payType;
	private static int mode;
	private static int payMode;
	/**
	 * PhoneInfoTools.isPendingResult reads this value and treats 5 as submitted and waiting for
	 * the result.
	 */
	static int payStatus;

	public static void setServerAddress(String base) {
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		// Check, package, pic and account end with '/' and the others do not, so callers must add
		// a separator only where it is missing.
		checkServerUrl = base + "/check/";
		cardPayServerUrl = base + "/cardpay";
		packageServerUrl = base + "/package/";
		xiangzhuanServerUrl = base + "/xiangzhuan";
		woStoreServerUrl = base + "/wostore";
		uniPayUrl = base + "/unipay";
		alipayUrl = base + "/alipay";
		identityAuthUrl = base + "/identity/auth";
		pwdPayUrl = base + "/pwdpay";
		pay19Url = base + "/pay19";
		updateCheckUrl = base + "/update/check";
		updateResultUrl = base + "/update/result";
		picServerUrl = base + "/pic/";
		accountUrl = base + "/account/";
	}

	public static GameBaseBean getGameBaseBean() {
		return gameBaseBean;
	}

	public static void setGameBase(GameBaseBean bean) {
		gameBaseBean = bean;
	}

	public static PayValueBean getPayValueBean() {
		return payValueBean;
	}

	public static void setPayValue(PayValueBean bean) {
		payValueBean = bean;
	}

	public static HashMap<String, PayValueBean> getPayValueMap() {
		return payValueMap;
	}

	public static void setPayValueMap(HashMap<String, PayValueBean> map) {
		payValueMap = map;
	}

	/** 由 PhoneInfoTools.getImsi(context) 读取后记录 */
	public static String getImsi() {
		return imsi;
	}

	/** 由 PhoneInfoTools.getImei(context) 读取后记录 */
	public static String getImei() {
		return imei;
	}

	/** 渠道配置中的渠道号（channel_code），即支付通道ID */
	public static void setChannelCode(String channelCode) {
		// The channel code is stored in fidvac and read back through getFidvac.
		fidvac = channelCode;
	}

	public static String getFidvac() {
		return fidvac;
	}

	public static void setCpReturnUrl(String url) {
		cpReturnUrl = url;
	}

	public static String getCpReturnUrl() {
		return cpReturnUrl;
	}

	public static void setPayType(String type) {
		payType = type;
	}

	public static void setMode(int value) {
		mode = value;
	}

	public static void setPayMode(int value) {
		payMode = value;
	}

	public static void setPayStatus(int value) {
		payStatus = value;
	}
}
