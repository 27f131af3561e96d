/*
 * Shows a payment-failure screen with the account, balance, item and price, and offers one
 * follow-up action. The action depends on the user type and on whether the balance covers the
 * price. For user type "10", the commit button either recharges through OtherPayMananger or pays
 * the price from the balance; other user types go to PhoneInfoTools.startAccountAction. After a
 * recharge or account action, setupView runs again to re-read the balance and choose the action
 * anew. Results reach DialogCallBack as 2 for going back, 3 for a successful payment and 4 for a
 * failed one.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.ui.beans.PayFailBean;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.OtherPayMananger.OtherPayReusltListener;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;
import com.teltavik.widget.MyButtonClickListener.MyProxyListener;

import woshop.app.Dialog;

/**
 * Stores only the context and the callback; every view reference is rebuilt by each setupView
 * call.
 */
public class Phonefare_payfailDialog extends Dialog {

	private Context context;
	private DialogCallBack callBack;
	
	int colorDarkWord = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
	int colorGray = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
	int colorGrayWord = PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
	int colorHighWord = PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
	int colorLightWord = PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
	int colorSelectedBgOtherPay = PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
	int colorWhite = PackageResourceUtils.getInstance().getColor("unicom_color_white");
	int colorLinkBlue = PackageResourceUtils.getInstance().getColor("unicom_color_linkblue");
	
	public Phonefare_payfailDialog(Context context, DialogCallBack callBack) {
		super(context, android.R.style.Theme_Light);
		this.context = context;
		this.callBack = callBack;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupView();
		
	}
	
	/**
	 * Can run many times. Each call inflates a fresh layout, binds a new PayFailBean, re-reads
	 * balance and price, and replaces the content with setContentView, so earlier listeners go
	 * away with their views. Event 3604 is recorded on every run, rebuilds included.
	 */
	private void setupView() {
		LogUtils.recordEvent(context, "", "3604", "", "true");
		View contentView = PackageResourceUtils.getInstance().inflateLayout(context, "payfailed");
		PayFailBean payFailBean = new PayFailBean();
		PackageResourceUtils.getInstance().bindViews(payFailBean, contentView);
		
		payFailBean.getPayfailed_title().setTextColor(colorDarkWord);
		
		payFailBean.getPayfailed_topleft_txt().setTextColor(colorDarkWord);
		payFailBean.getPayfailed_error_message().setTextColor(colorDarkWord);
		payFailBean.getPayfailed_mid_toast().setTextColor(colorLinkBlue);
		payFailBean.getPayfailed_account_label().setTextColor(colorDarkWord);
		payFailBean.getPayfailed_account_value().setTextColor(colorDarkWord);
		payFailBean.getPayfailed_wobi_label().setTextColor(colorDarkWord);
		payFailBean.getPayfailed_wobi_value().setTextColor(colorHighWord);
		payFailBean.getPayfailed_props_label().setTextColor(colorDarkWord);
		payFailBean.getPayfailed_props_value().setTextColor(colorDarkWord);
		payFailBean.getPayfailed_money_label().setTextColor(colorDarkWord);
		payFailBean.getPayfailed_money_value().setTextColor(Color.RED);
		payFailBean.getPayfailed_mid_wobi_toast().setTextColor(colorDarkWord);
		payFailBean.getPayfailed_button_commit().setTextColor(colorWhite);
		
		ResourceUtils.getInstance().setPressedSelector(payFailBean.getPayfailed_topleft_icon(), "unicom_back", "unicom_backpress");
		ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_chinaunicomlogo(), "unicom_chinaunicom2");
		ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_logo(), "unicom_logo");
		ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_error_img(), "unicom_payfailed_img");
		ResourceUtils.getInstance().setPressedSelector(payFailBean.getPayfailed_button_commit(), "unicom_greenbutton", "unicom_greenbuttonpress");
		
		ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_topleft_txt(), "unicom_key_back");
		ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_title(), "unicom_mark_payfailed_title");
		ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_error_message(), "unicom_mark_payfailed_error_message");
		ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_mid_toast(), "unicom_mark_payfailed_wobi_recharge_toast");
		ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_account_label(), "unicom_mark_account_label");
		ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_wobi_label(), "unicom_mark_leavewobi");
		ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_props_label(), "unicom_mark_props");
		ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_money_label(), "unicom_mark_paye");
		
		
		payFailBean.getPayfailed_mid_toast().getPaint().setUnderlineText(true);
		
		payFailBean.getPayfailed_account_value().setText(PhoneInfoTools.getAccount(context));
		// wobi and money are final, so the click listeners compare the values read in this run; a
		// rebuild reads both again.
		final int wobi = PhoneInfoTools.getWobiBalance(context);
		payFailBean.getPayfailed_wobi_value().setText(PhoneInfoTools.formatWobi(wobi) + ResourceUtils.getInstance().getString("unicom_mark_wobi"));
		payFailBean.getPayfailed_props_value().setText(MultimodeConfig.getPayValueBean().getProps());
		payFailBean.getPayfailed_money_value().setText( MultimodeConfig.getPayValueBean().getMoney() + ResourceUtils.getInstance().getString("unicom_mark_moneyUnit"));
		// Turns the price string into hundredths: "6.5" becomes 6.5 * 100 = 650. That value is
		// compared with the balance and later passed to pay.
		final int money = (int) (Float.valueOf(MultimodeConfig.getPayValueBean().getMoney()) * 100);
		if (PhoneInfoTools.getUserType(context).equals("10")) {//判断是联通号码还是别的号码
			// A price of 650 against a balance of 500 shows the shortfall note and a recharge
			// label. 650 against 650 hides the note, and the button pays from the balance.
			if (money > wobi) {
				payFailBean.getPayfailed_mid_wobi_toast().setVisibility(View.VISIBLE);
				ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_button_commit(), "unicom_mark_chargeatonce");
				ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_mid_wobi_toast(), "unicom_mark_payfailed_wobi_no_money");
			} else {
				payFailBean.getPayfailed_mid_wobi_toast().setVisibility(View.GONE);
				ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_button_commit(), "unicom_mark_payfailed_commit_wobi");
				ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_mid_wobi_toast(), "unicom_mark_payfailed_wobi_no_money");
			}
		} else {
			// Other user types always see the note, here with the no-phone text, and a bind-phone
			// label on the button.
			payFailBean.getPayfailed_mid_wobi_toast().setVisibility(View.VISIBLE);
			ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_button_commit(), "unicom_mark_payfailed_bound_phone");
			ResourceUtils.getInstance().setResource(payFailBean.getPayfailed_mid_wobi_toast(), "unicom_mark_payfailed_no_phone");
		}
		
		// The underlined link starts the same first step as the commit button without checking the
		// balance. Unlike the commit button, it rebuilds the screen after any recharge result.
		payFailBean.getPayfailed_mid_toast().setOnClickListener(new MyButtonClickListener(new MyProxyListener() {
			
			@Override
			public void onRepeatClick(View button) {
				
			}
			
			@Override
			public void onClick(View button) {
				if (PhoneInfoTools.getUserType(context).equals("10")) {
					LogUtils.recordEvent(context, "", "3601", "", "true");
					OtherPayMananger.getInstance().recharge(context, true, new OtherPayReusltListener() {
						
						@Override
						public void onResult(int resultType, String result) {
							setupView();
							
						}
					});
				} else {
					LogUtils.recordEvent(context, "", "3602", "", "true");
					// The no-argument Handler is tied to the thread running this click. Only a
					// message with arg1 0 rebuilds the screen; any other value is ignored.
					PhoneInfoTools.startAccountAction(context, 3, new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.arg1) {
							case 0:
								setupView();
								
								break;

							default:
								break;
							}
						};
					});
				}
				
			}
		}));
		
		// The top-left back area reports 2 and closes. Apart from a payment result it is the only
		// way out, since the back key and outside touches are blocked.
		payFailBean.getPayfailed_topleft().setOnClickListener(new MyButtonClickListener(new MyProxyListener() {
			
			@Override
			public void onRepeatClick(View button) {
				
			}
			
			@Override
			public void onClick(View button) {
				LogUtils.recordEvent(context, "", "3603", "", "true");
				callBack.onResult(2);
				dismiss();
				
			}
		}));
		
		payFailBean.getPayfailed_button_commit().setOnClickListener(new MyButtonClickListener(new MyProxyListener() {
			
			@Override
			public void onRepeatClick(View button) {
				
			}
			
			@Override
			public void onClick(View button) {
				if (PhoneInfoTools.getUserType(context).equals("10")) {
					if (money > wobi) {
						LogUtils.recordEvent(context, "", "3601", "", "true");
						OtherPayMananger.getInstance().recharge(context, true, new OtherPayReusltListener() {
							
							@Override
							public void onResult(int resultType, String result) {
								// Only a recharge result of 1 rebuilds the screen; any other
								// result leaves the current view and its captured balance
								// unchanged.
								if (1 == resultType) {
									setupView();
								}
								
							}
						});
					} else {
						LogUtils.recordEvent(context, "", "3600", "", "true");
						// Pays the price in hundredths. Success reports 3 and dismisses through
						// UniPay's handler, while failure reports 4 and dismisses directly inside
						// the listener.
						OtherPayMananger.getInstance().pay(context, money, new OtherPayReusltListener() {
							
							@Override
							public void onResult(int resultType, String result) {
								if (resultType == 1) {
									UniPay.getInstance().handler.post(new Runnable() {
										
										@Override
										public void run() {
											callBack.onResult(3);
											dismiss();
										}
									});
									
								} else {
									callBack.onResult(4);
									dismiss();
								}
							}
						});
					}
				} else {
					LogUtils.recordEvent(context, "", "3602", "", "true");
					PhoneInfoTools.startAccountAction(context, 3, new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.arg1) {
							case 0:
								setupView();
								
								break;

							default:
								break;
							}
						};
					});
				}
				
			}
		}));
		
		
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed; only repeated events from a held key reach the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	
	
}
