package com.teltavik.unipay_sdk;

import android.content.Context;

import com.teltavik.tools.MultimodeConfig;
import com.teltavik.ui.DialogCallBack;
import com.teltavik.ui.ReChargeDialog;

/**
 * 其它支付方式: 订单交给第三方支付应用, 沃币支付, 沃币(话费)充值。结果 1 成功, 2 失败
 */
public class OtherPayMananger {
	private static OtherPayMananger instance;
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

	public void pay(Context context, String payinfo, OtherPayReusltListener listener) {
		if (payApp == null) {
			listener.onResult(2, "");
		} else {
			payApp.pay(context, payinfo, listener);
		}
	}

	/** 沃币支付当前订单, money 为分 */
	public void pay(Context context, int money, OtherPayReusltListener listener) {
		pay(context, "wobi=" + money + "&orderid=" + MultimodeConfig.getPayValueBean().getOrderid(), listener);
	}

	/** 充值: 取得充值订单后打开充值页面, 页面结果3为成功 */
	public void recharge(final Context context, boolean showPage, final OtherPayReusltListener listener) {
		HttpManager.getInstance().requestPayOrder(context, new HttpManagerInterface() {
			@Override
			public void onResult(int type, String msg) {
				if (type != 1) {
					listener.onResult(2, msg);
					return;
				}
				UniPay.getInstance().handler.post(new Runnable() {
					@Override
					public void run() {
						new ReChargeDialog(context, new DialogCallBack() {
							@Override
							public void onResult(int status) {
								listener.onResult(status == 3 ? 1 : 2, "");
							}
						}).show();
					}
				});
			}
		});
	}
}
