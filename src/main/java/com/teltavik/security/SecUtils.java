/*
 * Asks the server to send the verification code for the current order to the user's phone, and
 * shows a short toast that reports whether the request succeeded.
 */
package com.teltavik.security;

import android.content.Context;

import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.ToastUtils;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;

/**
 * 不用内置验证界面时的支付验证：向服务器申请把本单的短信口令下发到用户手机，由用户在短信中确认
 */
public class SecUtils {

	private static SecUtils instance;

	/**
	 * The context argument is not used; one instance serves the whole process.
	 */
	public static synchronized SecUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SecUtils();
		}
		return instance;
	}

	public void startVerify(final Context context, int confirmPayType) {
		MyApplication.writeLog("startVerify type:" + confirmPayType);
		HttpManager.getInstance().requestVerifyCodeApply(context,
				MultimodeConfig.getPayValueBean().getOrderid(), new HttpManagerInterface() {
					@Override
					public void onResult(int resultType, String result) {
						// Only result type 1 counts as success.
						if (resultType == 1) {
							ToastUtils.showShort(context, "验证码已下发");
						} else {
							ToastUtils.showShort(context, "验证码获取失败");
						}
					}
				});
	}
}
