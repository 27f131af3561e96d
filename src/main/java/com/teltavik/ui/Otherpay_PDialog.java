/*
 * Dialog that offers Alipay as another way to pay. The constructor inflates the otherpay_p layout,
 * binds its views into an OtherpayPBean, wires the back row and adds an Alipay button to the
 * frame. A click builds an AlipayRequestBean from MultimodeConfig and AccountAPI and sends it
 * through HttpManager. On success it hands the returned pay info to OtherPayMananger. Every
 * outcome goes through finish, which closes the dialog and reports 2 for back, 7 for a successful
 * payment and 4 for any failure.
 */
package com.teltavik.ui;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.teltavik.beans.AlipayRequestBean;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.ui.beans.OtherpayPBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.UniPay;

/**
 * 其它支付方式(竖屏): 支付宝支付, 结果 7 成功, 4 失败, 返回 2
 */
public class Otherpay_PDialog extends woshop.app.Dialog {
	protected final Context context;
	protected final DialogCallBack callBack;

	public Otherpay_PDialog(Context context, boolean fullScreen, Object extra, DialogCallBack callBack) {
		// fullScreen picks between the full-screen light theme and the plain light theme.
		super(context, fullScreen ? android.R.style.Theme_Light_NoTitleBar_Fullscreen : android.R.style.Theme_Light);
		this.context = context;
		this.callBack = callBack;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_p");
		OtherpayPBean bean = new OtherpayPBean();
		PackageResourceUtils.getInstance().bindViews(bean, view);
		bean.getOtherpay_p_title().setText("其它支付方式");
		bean.getOtherpay_p_topleft_txt().setText("返回");
		bean.getOtherpay_p_topleft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(2);
			}
		});
		Button alipay = new Button(context);
		alipay.setText("支付宝支付");
		alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payByAlipay();
			}
		});
		bean.getOtherpay_p_frame().addView(alipay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		setContentView(view);
	}

	private void payByAlipay() {
		AlipayRequestBean request = new AlipayRequestBean();
		request.setCporderid(MultimodeConfig.getPayValueBean().getOrderid());
		// The money string becomes a whole number of hundredths, truncated, so "6.5" becomes 650;
		// a string that Float.valueOf cannot parse throws here.
		request.setPayfee((int) (Float.valueOf(MultimodeConfig.getPayValueBean().getMoney()) * 100));
		request.setConsumecode(MultimodeConfig.getPayValueBean().getCustomCode());
		request.setChannelid(MultimodeConfig.getFidvac());
		request.setImsi(MultimodeConfig.getImsi());
		request.setOrdertime(MultimodeConfig.getPayValueBean().getOrdertime());
		request.setCpid(MultimodeConfig.getGameBaseBean().getPrmCode());
		// AccountAPI.init runs before getInstance is read; keep that order.
		AccountAPI.init(context);
		request.setIdentityid(AccountAPI.getInstance().getIdentityId());
		request.setAssistantid(PhoneInfoTools.getSpCode(MultimodeConfig.getGameBaseBean().getAppid()));
		HttpManager.getInstance().requestAlipayPay(context, request, new HttpManagerInterface() {
			@Override
			public void onResult(int type, String payinfo) {
				// Any type other than 1 from the order request ends with status 4 without starting
				// the payment.
				if (type != 1) {
					finish(4);
					return;
				}
				OtherPayMananger.getInstance().pay(context, payinfo, new OtherPayMananger.OtherPayReusltListener() {
					@Override
					public void onResult(int resultCode, String msg) {
						// Only resultCode 1 counts as success; every other code reports 4.
						finish(resultCode == 1 ? 7 : 4);
					}
				});
			}
		});
	}

	private void finish(final int status) {
		// Posting to UniPay's handler runs dismiss and the callback on that handler's thread, not
		// inside the network or payment callback.
		UniPay.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
				callBack.onResult(status);
			}
		});
	}
}
