/*
 * Routes the payments that do not go through the phone bill: handing an order to an app-supplied
 * PayApp, spending the current account's balance on the current order, and a top-up flow. The
 * top-up flow fetches a recharge order, shows a recharge page and refreshes the account after the
 * server notification. Results are 1 for success and 2 for failure. The PayApp and recharge paths
 * wrap the listener so it runs on UniPay's main-thread handler, while the balance path gets its
 * reply from a main-looper Handler. payApp is static and shared, so setPayApp must run before the
 * order path or that path fails at once.
 */
package com.teltavik.unipay_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.ui.DialogCallBack;
import com.teltavik.ui.ReChargeDialog;

/**
 * 其它支付方式: 订单交给第三方支付应用, 沃币支付, 沃币(话费)充值。结果 1 成功, 2 失败, 都在主线程交给监听者
 */
public class OtherPayMananger {
	private static OtherPayMananger instance;
	/**
	 * Static, so one PayApp serves every caller; while it is null, pay(Context, String, ...)
	 * reports 2 without asking anyone.
	 */
	private static PayApp payApp;

	public interface OtherPayReusltListener {
		void onResult(int resultCode, String msg);
	}

	/** 第三方支付应用, 由接入SDK的应用交给SDK */
	public interface PayApp {
		void pay(Context context, String payinfo, OtherPayReusltListener listener);
	}

	public static synchronized OtherPayMananger getInstance() {
		if (instance == null) {
			instance = new OtherPayMananger();
		}
		return instance;
	}

	public static void setPayApp(PayApp app) {
		payApp = app;
	}

	/** 监听者会直接更新界面, 所以结果经UniPay的handler交给主线程 */
	private static OtherPayReusltListener onMainThread(final OtherPayReusltListener listener) {
		// Each result is reposted rather than run inline, so a listener called from a worker
		// thread still touches the UI on the main thread; onResult returns before the wrapped
		// listener runs.
		return new OtherPayReusltListener() {
			@Override
			public void onResult(final int resultCode, final String msg) {
				UniPay.getInstance().handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(resultCode, msg);
					}
				});
			}
		};
	}

	public void pay(Context context, String payinfo, OtherPayReusltListener listener) {
		// Wrapped before the null check, so even the immediate failure reaches the listener later,
		// on the main thread.
		listener = onMainThread(listener);
		if (payApp == null) {
			listener.onResult(2, "");
		} else {
			// From here the PayApp owns the order and must call the wrapped listener itself with 1
			// or 2.
			payApp.pay(context, payinfo, listener);
		}
	}

	/** 沃币支付当前订单, money 为分: 由账号服务扣除当前账号的沃币 */
	public void pay(Context context, int money, final OtherPayReusltListener listener) {
		// The order id comes from the pay value that UniPay.pay stored, so this path needs a
		// purchase in progress.
		AccountAPI.spendWobi(context, money, MultimodeConfig.getPayValueBean().getOrderid(),
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						// arg1 0 maps to 1 and any other value to 2; obj is passed through
						// String.valueOf, which gives the text "null" when obj is null.
						listener.onResult(msg.arg1 == 0 ? 1 : 2, String.valueOf(msg.obj));
					}
				});
	}

	/** 页面发出充值通知即报告成功: 通知应答之后再刷新当前账号的信息(沃币余额), 刷新结果如何, 充值都已成功 */
	private static void refreshAfterNotify(final Context context, final OtherPayReusltListener listener) {
		// A separate thread because awaitNotify waits for the notification to be answered, and the
		// account info is requested only after that.
		new Thread() {
			@Override
			public void run() {
				HttpManager.getInstance().awaitNotify();
				AccountAPI.requestAccountInfo(context, new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						// Reports 1 whatever the refresh reply holds, so success is delivered only
						// once the refresh has answered.
						listener.onResult(1, "");
					}
				});
			}
		}.start();
	}

	/** 充值: 取得充值订单后打开充值页面, 页面结果3为成功; 没有面额列表时页面自行报告失败, 不再显示 */
	public void recharge(final Context context, boolean showPage, OtherPayReusltListener resultListener) {
		final OtherPayReusltListener listener = onMainThread(resultListener);
		HttpManager.getInstance().requestPayOrder(context, new HttpManagerInterface() {
			@Override
			public void onResult(int type, String msg) {
				// Any type but 1 means there is no recharge order; the listener gets 2 with the
				// request's message.
				if (type != 1) {
					listener.onResult(2, msg);
					return;
				}
				// Posted to the main-looper handler so the dialog is built there, whatever thread
				// delivers the order reply.
				UniPay.getInstance().handler.post(new Runnable() {
					@Override
					public void run() {
						ReChargeDialog page = new ReChargeDialog(context, new DialogCallBack() {
							@Override
							public void onResult(int status) {
								if (status == 3) {
									refreshAfterNotify(context, listener);
								} else {
									listener.onResult(2, "");
								}
							}
						});
						if (HttpManager.getInstance().getPayOrderResponse().getFee() != null) {
							page.show();
						}
					}
				});
			}
		});
	}
}
