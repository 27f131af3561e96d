/*
 * Reads the selectsdk flag from the same preferences file UpdateManager writes, and returns an
 * empty string when the flag was never stored.
 */
package com.teltavik.libupdate;

import android.content.Context;

import com.teltavik.libupdate.core.UpdateManager;

/**
 * 更新配置：selectsdk 1 使用内置库，0 安装下载的库，空则不更新
 */
public class UpdateConfig {

	public static String getSelectSdk(Context context) {
		return context.getSharedPreferences(UpdateManager.PREFS, Context.MODE_PRIVATE).getString("selectsdk", "");
	}
}
