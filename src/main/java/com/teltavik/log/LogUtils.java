/*
 * Records an event as a single debug log line tagged event, with type, code, detail and flag
 * joined by '|'. The context argument is not used.
 */
package com.teltavik.log;

import android.content.Context;

import com.teltavik.tools.MyApplication;

/**
 * 事件记录
 */
public class LogUtils {

	public static void recordEvent(Context context, String type, String code, String detail, String flag) {
		MyApplication.writeLog("event", type + "|" + code + "|" + detail + "|" + flag);
	}
}
