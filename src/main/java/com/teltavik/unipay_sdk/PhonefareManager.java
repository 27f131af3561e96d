/*
 * Drives the phone-bill payment steps: asking for a verification code, submitting it or checking a
 * password, and then confirming with the order check. Each step reports 1 for success or 2 for
 * failure, and a few steps add their own codes. Requests go through the shared HttpManager, and
 * each callback reads the stored response from it after the reply. The phone passed to
 * requestZteCode is kept in the singleton and reused by submitZtePay, so a code request must come
 * before its submit; the month variants share both steps.
 */
package com.teltavik.unipay_sdk;

import android.content.Context;

import com.teltavik.account.inner.RegisterApi;
import com.teltavik.beans.VacSubstitutePayBean;
import com.teltavik.beans.VerificationCodeBean;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;

import org.json.JSONObject;

/**
 * 话费支付的验证码与支付请求, 结果 1 成功, 2 失败
 */
public class PhonefareManager {
	private static PhonefareManager instance;
	/** 服务器应答的验证码错误状态 */
	static final String WRONG_CODE = "10013";
	/**
	 * Set by requestZteCode and read by submitZtePay; it is null if submit runs first and is
	 * overwritten by any later code request.
	 */
	private String ztePhone;

	public interface PhonefarePayResultListener {
		void phonefareResult(int resultCode, String errDesc);
	}

	public static synchronized PhonefareManager getInstance() {
		if (instance == null) {
			instance = new PhonefareManager();
		}
		return instance;
	}

	/** 特殊接口: 为当前订单下发短信口令 */
	public void requestSpecialCode(Context context, String phoneNumber, final PhonefarePayResultListener listener) {
		HttpManager.getInstance().requestVerifyCodeApply(context, MultimodeConfig.getPayValueBean().getOrderid(),
				new HttpManagerInterface() {
					@Override
					public void onResult(int type, String msg) {
						// Success needs both a delivered reply and a server code of "0"; a failed
						// request short-circuits before the stored response is read.
						boolean ok = type == 1 && "0".equals(HttpManager.getInstance().getVerifyCodeRsp().getCode());
						listener.phonefareResult(ok ? 1 : 2, msg);
					}
				});
	}

	/** 口令已在本地校验, 向服务器确认支付结果 */
	public void submitSpecialPay(Context context, String validCode, PhonefarePayResultListener listener) {
		checkOrder(context, listener);
	}

	public void requestZteCode(Context context, String phoneNumber, final PhonefarePayResultListener listener) {
		ztePhone = phoneNumber;
		VerificationCodeBean bean = new VerificationCodeBean();
		bean.setPhone(phoneNumber);
		HttpManager.getInstance().requestVerificationCode(context, "", bean,
				new HttpManagerInterface() {
					@Override
					public void onResult(int type, String msg) {
						// The same rule as the special code, but the reply status must be "00000".
						boolean ok = type == 1 && "00000".equals(HttpManager.getInstance().getVerificationResponse().getStatus());
						listener.phonefareResult(ok ? 1 : 2, msg);
					}
				});
	}

	/** 结果 1 成功, 4 验证码错误, 2 失败 */
	public void submitZtePay(Context context, String validCode, final PhonefarePayResultListener listener) {
		VacSubstitutePayBean bean = new VacSubstitutePayBean();
		bean.setPhone(ztePhone);
		bean.setVerifycode(validCode);
		HttpManager.getInstance().requestVacSubstitutePay(context, "", bean,
				new HttpManagerInterface() {
					@Override
					public void onResult(int type, String msg) {
						// On a failed request status is empty and matches neither code, so the
						// result is 2; for example, a status of 10013 gives 4 and 00000 gives 1.
						String status = type == 1 ? HttpManager.getInstance().getVacPayResponse().getStatus() : "";
						listener.phonefareResult("00000".equals(status) ? 1 : WRONG_CODE.equals(status) ? 4 : 2, msg);
					}
				});
	}

	public void requestZteMonthCode(Context context, String phoneNumber, PhonefarePayResultListener listener) {
		requestZteCode(context, phoneNumber, listener);
	}

	public void submitZteMonthPay(Context context, String validCode, PhonefarePayResultListener listener) {
		submitZtePay(context, validCode, listener);
	}

	/** 密码支付: 账号服务校验支付密码(错误时结果5), 通过后向服务器确认支付结果 */
	public void payByPassword(final Context context, final String encodedPassword, final PhonefarePayResultListener listener) {
		new Thread() {
			@Override
			public void run() {
				// -1 marks no answer: it stays when the request throws or the reply has no code,
				// and it leads to result 2.
				int code = -1;
				try {
					JSONObject body = new JSONObject().put("mobile", AccountAPI.getInstance().getMobile())
							.put("password", encodedPassword);
					// The password is checked with a login request for the account's stored
					// mobile; RegisterApi.request returns its reply directly, which is why this
					// runs on its own thread.
					code = RegisterApi.request("login", body).optInt("code", -1);
				} catch (Exception e) {
					MyApplication.writeException(e);
				}
				if (code == 0) {
					checkOrder(context, listener);
				} else {
					// Code 0 goes on to the order check, a positive code means the server refused
					// the password (5), and -1 or any negative code gives 2; this listener call
					// happens on the worker thread.
					listener.phonefareResult(code > 0 ? 5 : 2, "");
				}
			}
		}.start();
	}

	private void checkOrder(Context context, final PhonefarePayResultListener listener) {
		HttpManager.getInstance().requestOrderCheck(context, new HttpManagerInterface() {
			@Override
			public void onResult(int type, String msg) {
				// Only type 7 from the order check counts as paid; every other type, failure
				// included, becomes 2.
				listener.phonefareResult(type == 7 ? 1 : 2, msg);
			}
		});
	}
}
