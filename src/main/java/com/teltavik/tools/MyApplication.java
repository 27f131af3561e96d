/*
 * Holds the SDK version strings and sends all logging to android.util.Log, mostly under one fixed
 * tag.
 */
package com.teltavik.tools;

import android.util.Log;

/**
 * SDK版本与日志
 */
public class MyApplication {

	public static String version = "1.0";
	public static String versionCode = "1";
	private static final String TAG = "unipay";

	public static void writeLog(String msg) {
		// String.valueOf turns a null message into the text 'null', because Log rejects a null
		// message.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void writeLog(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void writeLog_e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void writeException(Exception e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void publicLog(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
