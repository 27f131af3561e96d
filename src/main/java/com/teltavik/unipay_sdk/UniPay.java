/*
 * Starts a purchase: it builds an order for the chosen pay point and runs a precheck and then a
 * discount request. After that it shows the phone-bill dialog and, after a buy, confirms the order
 * with the server. Every status the game sees passes through one wrapper that reposts it to the
 * main-thread handler, which ProcessDialogUtils and OtherPayMananger also use. The current order
 * is stored in MultimodeConfig by pay and read later in the flow by the other payment managers.
 */
package com.teltavik.unipay_sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.teltavik.beans.GetOff;
import com.teltavik.beans.PayValueBean;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.ui.DialogCallBack;
import com.teltavik.ui.Phonefare_firstDialog;
import com.teltavik.ui.Phonefare_payfailDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK入口: 游戏为渠道配置(JsonUtils.saveChannelConfig)中的一个计费点付费
 */
public class UniPay {
	private static UniPay instance;
	private static final int PRECHECK_TIMEOUT = 5000;
	/**
	 * Bound to the main looper and shared by the SDK's classes for every UI step and callback.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized UniPay getInstance() {
		if (instance == null) {
			instance = new UniPay();
		}
		return instance;
	}

	/** 计费点的vac_mode为1时需要二次确认 */
	public boolean isVerifyEdition() {
		return "1".equals(MultimodeConfig.getPayValueBean().getVacMode());
	}

	/**
	 * 预检查并取得折扣后显示支付界面; 购买(9)后向服务器确认订单, 结果码(7成功)在主线程交给游戏;
	 * 未支付(8)时显示支付失败界面
	 */
	public void pay(final Activity activity, String payPoint, final DialogCallBack gameCallBack) {
		PhoneInfoTools.getImsi(activity);
		PhoneInfoTools.getImei(activity);
		// The pay point must exist in the loaded channel config; otherwise payValue is null and
		// the next line throws.
		PayValueBean payValue = MultimodeConfig.getPayValueMap().get(payPoint);
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		payValue.setOrdertime(time);
		// Order id is the appid followed by the 14-digit local time stamp; for example, appid 1001
		// at 09:30:05 gives an id that ends in 093005.
		payValue.setOrderid(MultimodeConfig.getGameBaseBean().getAppid() + time);
		MultimodeConfig.setPayValue(payValue);
		// Wraps the game callback so it always runs later on the main thread, whichever thread
		// produced the status.
		final DialogCallBack callBack = new DialogCallBack() {
			@Override
			public void onResult(final int status) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						gameCallBack.onResult(status);
					}
				});
			}
		};
		// 无论预检查和折扣请求的结果如何, 之后都显示支付界面
		HttpManager.getInstance().requestPrecheck(activity, PRECHECK_TIMEOUT, new HttpManagerInterface() {
			@Override
			public void onResult(int type, String msg) {
				GetOff off = new GetOff();
				off.setAppid(MultimodeConfig.getGameBaseBean().getAppid());
				off.setChannelid(MultimodeConfig.getFidvac());
				off.setUserimsi(MultimodeConfig.getImsi());
				// The discount request starts only after the precheck answers, and its result is
				// also ignored: the payment dialog is always posted.
				HttpManager.getInstance().requestPackageOff(activity, off, new HttpManagerInterface() {
					@Override
					public void onResult(int type, String msg) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								showPayment(activity, callBack);
							}
						});
					}
				});
			}
		});
	}

	private void showPayment(final Activity activity, final DialogCallBack callBack) {
		new Phonefare_firstDialog(activity, new DialogCallBack() {
			@Override
			public void onResult(int status) {
				// Any status but 9 is passed to the game unchanged.
				if (status != 9) {
					callBack.onResult(status);
					return;
				}
				HttpManager.getInstance().requestOrderCheck(activity, new HttpManagerInterface() {
					@Override
					public void onResult(final int type, String msg) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Type 8 means unpaid; every other type, including 7, goes to the
								// game as it is.
								if (type != 8) {
									callBack.onResult(type);
									return;
								}
								// 话费支付未成功: 提供沃币支付或充值, 成功(3)时报告已支付
								new Phonefare_payfailDialog(activity, new DialogCallBack() {
									@Override
									public void onResult(int status) {
										// A result of 3 from the failure dialog turns into 7, so
										// the game sees the order as paid; anything else reports
										// the original 8.
										callBack.onResult(status == 3 ? 7 : type);
									}
								}).show();
							}
						});
					}
				});
			}
		}).show();
	}
}
