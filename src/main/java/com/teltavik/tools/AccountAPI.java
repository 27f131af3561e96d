/*
 * Holds the logged-in account's identity id, mobile number and access token in a process-wide
 * singleton, copied to the account_session preferences, and sends account requests. Each request
 * adds those three values to its JSON body and runs RegisterApi.request on one shared background
 * thread. After a successful reply it saves the account facts, then posts to the main thread to
 * send a Message to the caller's Handler. init must run before the getters can return a saved
 * session.
 */
package com.teltavik.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.teltavik.account.inner.RegisterApi;
import com.teltavik.account.inner.ResultHandler;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 账号接口：当前登录账号的身份、手机号、令牌及客户端凭据
 */
public class AccountAPI {

	private static AccountAPI instance;
	/** 账号请求依次执行, 后发请求的应答（如沃币支付后的余额）不会被先发请求的应答覆盖 */
	private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor();
	/**
	 * The client id and secret start empty, and nothing in this class sets them.
	 */
	private static String clientId = "";
	private static String clientSecret = "";
	private String identityId = "";
	private String mobile = "";
	private String accessToken = "";

	public static synchronized AccountAPI getInstance() {
		if (instance == null) {
			instance = new AccountAPI();
		}
		return instance;
	}

	public String getIdentityId() {
		return identityId;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public static String getClientId() {
		return clientId;
	}

	public static String getClientSecret() {
		return clientSecret;
	}

	/** 取回上次登录保存的会话 */
	public static void init(Context context) {
		SharedPreferences sp = context.getSharedPreferences("account_session", Context.MODE_PRIVATE);
		AccountAPI api = getInstance();
		api.identityId = sp.getString("identityid", "");
		api.mobile = sp.getString("mobile", "");
		api.accessToken = sp.getString("accesstoken", "");
	}

	public static boolean isLoggedIn() {
		// Logged in means a non-empty token is held in memory, so init must run first to pick up a
		// saved session.
		return !TextUtils.isEmpty(getInstance().accessToken);
	}

	/** 保存登录（注册）成功后的会话 */
	public void setSession(Context context, String identityId, String mobile, String accessToken) {
		this.identityId = identityId;
		this.mobile = mobile;
		this.accessToken = accessToken;
		// Uses commit, so the session is on disk before this returns, and the next init reads it
		// back.
		context.getSharedPreferences("account_session", Context.MODE_PRIVATE).edit().putString("identityid", identityId)
				.putString("mobile", mobile).putString("accesstoken", accessToken).commit();
	}

	/** 刷新账号信息（绑定手机号），结果: what 10001, arg1 0 成功 */
	public static void requestAccountInfo(Context context, Handler handler) {
		request(context, "info", new JSONObject(), ResultHandler.MSG_ACCOUNT_RESULT, handler);
	}

	/** 默认支付方式，结果: what 1017, arg1 0 成功, arg2 支付方式 */
	public static void requestDefaultPayway(Context context, Handler handler) {
		request(context, "payway", new JSONObject(), 1017, handler);
	}

	/** 找回密码：密码发送到绑定的手机，提示服务端的应答；handler可为null */
	public static void forgetPassword(Context context, Handler handler) {
		request(context, "forget", new JSONObject(), ResultHandler.MSG_ACCOUNT_RESULT, handler);
	}

	/** 用当前账号的沃币支付订单（分），成功后账号信息带新的余额，结果: what 10001, arg1 0 成功 */
	public static void spendWobi(Context context, int fen, String orderid, Handler handler) {
		JSONObject body = new JSONObject();
		try {
			body.put("wobi", fen);
			body.put("orderid", orderid);
		} catch (Exception e) {
			MyApplication.writeException(e);
		}
		request(context, "wobipay", body, 10001, handler);
	}

	/** 密码的md5（小写十六进制） */
	public static String encodePassword(String password) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))) {
				// Each digest byte becomes two lowercase hex digits, so the result is 32
				// characters; if hashing fails the method returns an empty string.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			MyApplication.writeException(e);
		}
		return "";
	}

	private static void request(final Context context, final String operation, final JSONObject body, final int what,
			final Handler handler) {
		final AccountAPI api = getInstance();
		try {
			// The credentials are put into the caller's own body object and replace any keys with
			// the same names; they are read now on the calling thread, not when the request runs.
			body.put("identityid", api.identityId);
			body.put("mobile", api.mobile);
			body.put("accesstoken", api.accessToken);
		} catch (Exception e) {
			MyApplication.writeException(e);
		}
		REQUESTS.execute(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				int arg2 = 0;
				// These defaults reach the handler when the call throws: code -1, arg2 0 and the
				// network-failure text.
				String msg = "网络连接失败，请稍后再试";
				try {
					JSONObject reply = RegisterApi.request(operation, body);
					code = reply.optInt("code", -1);
					msg = reply.optString("msg");
					// arg2 carries payway for every operation, and is 0 when the reply has no
					// payway.
					arg2 = reply.optInt("payway");
					if (code == 0 && reply.has("mobile")) {
						// Only the mobile number changes; the identity id and token are kept, and
						// the new mobile is committed to preferences.
						api.setSession(context, api.identityId, reply.optString("mobile"), api.accessToken);
					}
					if (code == 0) {
						PhoneInfoTools.saveAccountFacts(context, reply);
					}
				} catch (Exception e) {
					MyApplication.writeException(e);
				}
				// Built on the worker thread, so what, code, arg2 and msg are fixed before the
				// post; with a null handler the message has no target.
				final Message message = Message.obtain(handler, what, code, arg2, msg);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// For forget, the reply text is shown as a toast even when handler is
						// null.
						if ("forget".equals(operation)) {
							Toast.makeText(context, String.valueOf(message.obj), Toast.LENGTH_SHORT).show();
						}
						// sendToTarget needs a target, so a null handler skips delivery.
						if (handler != null) {
							message.sendToTarget();
						}
					}
				});
			}
		});
	}
}
