/*
 * Builds and drives the first step of a phone-fare purchase: a dialog that shows the item, its
 * price (discounted when the server's offer value is below 100) and either the user's wobi balance
 * or a login link, with buttons to confirm, pay or recharge with wobi, choose another payment
 * method, or cancel. initView inflates the layout, applies one of two skins, fills in the values
 * and attaches every click handler. It runs again after a successful login, recharge or account
 * refresh, which rebuilds the whole content. Handlers report outcomes through the DialogCallBack
 * given to the constructor, and each callBack.onResult call is followed by dismiss(). priceCents
 * and wobiAction are the state that initView computes and the click handlers read.
 */
package com.teltavik.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.teltavik.account.inner.ResultHandler;
import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.security.SecUtils;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.DensityUtil;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.beans.PhonefareFirstBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

/**
 * 手机话费购买,第一个界面，让用户确认充值金额。
 */
public class Phonefare_firstDialog extends Dialog {

	/**
	 * What the wobi button does when clicked. In the shown code initView assigns only CHARGE or
	 * PAY, and the click handler takes the recharge path for CHARGE and the pay path for any other
	 * value.
	 */
	enum WoBiAction {
		UNKOWN, LOGIN, BIND, CHARGE, PAY
	}

	/**
	 * Bound to the main looper, so Runnables posted here run on the UI thread whatever thread the
	 * pay result listener is called on; the result dialogs are created through it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private DialogCallBack callBack;
	/**
	 * Price actually charged, as float yuan times 100 truncated to int. initView recomputes it on
	 * every rebuild, and the wobi pay call and the balance comparison both use it.
	 */
	private int priceCents;

	/**
	 * Keeps its previous value when a rebuild finds the user logged out, because only the
	 * logged-in branch of initView reassigns it.
	 */
	private WoBiAction wobiAction = WoBiAction.UNKOWN;// 沃币按钮所做的操作

	/**
	 * The context is later cast to Activity by the other-pay handler, so it must be an Activity
	 * for that button to work.
	 */
	public Phonefare_firstDialog(Context context, DialogCallBack callBack) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.callBack = callBack;
		// Must come before initView, because initView calls setContentView and Android rejects
		// window feature requests made after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DensityUtil.init(context);
		// Initialised before initView, which calls AccountAPI.isLoggedIn to decide between showing
		// the balance and showing the login link.
		AccountAPI.init(context);
		LogUtils.recordEvent(context, "", "1001", "", "");
		initView();
	}

	/**
	 * Rebuilds the whole dialog from scratch. Each call inflates a fresh view, skins it, fills it
	 * and attaches new listeners, then installs it with setContentView. Calling it again after
	 * login or recharge therefore refreshes every label and recomputes priceCents and wobiAction.
	 */
	private void initView() {
		int textColor_white = PackageResourceUtils.getInstance().getColor(
				"unicom_custom_made_color_white");
		int textColor_dividerline = PackageResourceUtils.getInstance().getColor(
				"unicom_custom_made_color_gray");

		PackageResourceUtils.getInstance().getColor(
				"unicom_custom_made_color_lightword");

		int textColor_grayWord = PackageResourceUtils.getInstance().getColor(
				"unicom_custom_made_color_grayword");
		int textColor_darkWord = PackageResourceUtils.getInstance().getColor(
				"unicom_custom_made_color_darkword");
		PackageResourceUtils.getInstance().getColor(
				"unicom_custom_made_color_selectedbg_otherpay");
		PackageResourceUtils.getInstance().getColor(
				"unicom_custom_made_color_hightword");
		int color_hightlink = PackageResourceUtils.getInstance().getColor(
				"unicom_custom_made_color_linkblue");
		// A new view tree on every call, so views from an earlier initView are simply replaced
		// rather than updated.
		View view = PackageResourceUtils.getInstance().inflateLayout(context, "phonefare_first_new");
		final PhonefareFirstBean bean = new PhonefareFirstBean();
		// Fills the bean's view references from the freshly inflated layout; every getter used
		// below depends on this.
		PackageResourceUtils.getInstance().bindViews(bean, view);

		/**
		 * 默认风格的界面
		 */
		if (PackageResourceUtils.getInstance().getString("unicom_custom_made").equals("0")) {
			// A "unicom_custom_made" value of exactly "0" selects the default skin, and any other
			// value selects the custom skin in the else branch. The same test is repeated further
			// down to resize the custom layout.
			getWindow().setBackgroundDrawable(
					PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));
			ResourceUtils.getInstance().setResource(bean.getPhonefare_first_dialog_paymessage(),
					"unicom_word_bg");
			ResourceUtils.getInstance().setResource(bean.getPhonefare_first_dialog_titile(),
					"unicom_mark_first_title");
			bean.getPhonefare_first_dialog_titile().setTextColor(
					textColor_darkWord);
			ResourceUtils.getInstance().setPressedSelector(
					bean.getPhonefare_first_dialog_chinaunicomlogo(),
					"unicom_setup", "unicom_setup_press");
			bean.getPhonefare_first_dialog_titile().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PhoneInfoTools.handleTitleClick(context);
						}
					});
			ResourceUtils.getInstance().setPressedSelector(
					bean.getPhonefare_first_dialog_cancel(),
					"unicom_red_close",
					"unicom_red_close_press");
			bean.getPhonefare_first_dialog_topline().setBackgroundColor(
					textColor_dividerline);
			ResourceUtils.getInstance().setResource(
					bean.getPhonefare_first_dialog_props_temp(),
					"unicom_mark_props");
			bean.getPhonefare_first_dialog_props_temp().setTextColor(
					textColor_darkWord);
			bean.getPhonefare_first_dialog_props().setTextColor(
					textColor_darkWord);
			ResourceUtils.getInstance().setResource(
					bean.getPhonefare_first_dialog_money_temp(),
					"unicom_mark_money");
			bean.getPhonefare_first_dialog_money_temp().setTextColor(
					textColor_darkWord);
			ResourceUtils.getInstance().setResource(bean.getPhonefare_first_dialog_money_desc(),
					"unicom_mark_phonedesc");
			bean.getPhonefare_first_dialog_money_desc().setTextColor(
					textColor_grayWord);
			bean.getPhonefare_first_dialog_oldmoney().setTextColor(
					textColor_grayWord);
			// 划线
			bean.getPhonefare_first_dialog_oldmoney().getPaint()
					.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			bean.getPhonefare_first_dialog_wobi_temp().setTextColor(
					textColor_darkWord);
			bean.getPhonefare_first_dialog_wobi().setTextColor(textColor_darkWord);
			bean.getPhonefare_first_dialog_wobi_charge().setTextColor(color_hightlink);
			bean.getPhonefare_first_dialog_wobi_charge()
					.getPaint().setUnderlineText(true);
			bean.getPhonefare_first_dialog_wobi_login().setTextColor(color_hightlink);
			bean.getPhonefare_first_dialog_wobi_login()
					.getPaint().setUnderlineText(true);
			// The login prompt text is set in code, not from a resource key like the other labels.
			bean.getPhonefare_first_dialog_wobi_login().setText("登录后查看余额");
			ResourceUtils.getInstance().setResource(
					bean.getPhonefare_first_dialog_otherpay(),
					"unicom_mark_otherpay");
			bean.getPhonefare_first_dialog_otherpay().getPaint()
					.setUnderlineText(true);
			bean.getPhonefare_first_dialog_bottom_line().setBackgroundColor(
					textColor_dividerline);
			ResourceUtils.getInstance().setPressedSelector(
					bean.getPhonefare_first_dialog_phonefarebutton(),
					"unicom_greenbutton",
					"unicom_greenbuttonpress");
			ResourceUtils.getInstance().setResource(
					bean.getPhonefare_first_dialog_phonefarebutton(),
					"unicom_mark_ensurephonefarepay");
			bean.getPhonefare_first_dialog_phonefarebutton().setTextColor(
					textColor_white);
			ResourceUtils.getInstance().setResource(
					bean.getPhonefare_first_dialog_bottom_push_look(),
					"unicom_mark_lookatonce");
			bean.getPhonefare_first_dialog_bottom_push_look().getPaint()
					.setUnderlineText(true);
			bean.getPhonefare_first_dialog_otherpay().setTextColor(
					color_hightlink);
			bean.getPhonefare_first_dialog_bottom_push_look().setTextColor(
					color_hightlink);
			/**
			 * 自定制风格界面
			 */
		} else {
			// A transparent window background lets the parent layout's own box drawable, set on
			// the next line, act as the dialog frame.
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			ResourceUtils.getInstance().setResource(bean.getPhonefare_first_parent(),
					"unicom_custom_made_boxbg");
			ResourceUtils.getInstance().setResource(bean.getPhonefare_first_dialog_paymessage(),
					"unicom_custom_made_word_bg");
			ResourceUtils.getInstance().setResource(bean.getPhonefare_first_dialog_titile(),
					"unicom_mark_first_title");
			bean.getPhonefare_first_dialog_titile().setTextColor(
					textColor_darkWord);
			// In the custom skin the text title is hidden and the top image set at the end of this
			// branch takes its place.
			bean.getPhonefare_first_dialog_titile().setVisibility(View.GONE);
			bean.getPhonefare_first_dialog_topimg().setVisibility(View.VISIBLE);
			ResourceUtils.getInstance().setResource(
					bean.getPhonefare_first_dialog_chinaunicomlogo(),
					"unicom_custom_made_default_account_icon");
			bean.getPhonefare_first_dialog_titile().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PhoneInfoTools.handleTitleClick(context);
						}
					});
			ResourceUtils.getInstance().setPressedSelector(bean.getPhonefare_first_dialog_cancel(),
					"unicom_custom_made_close",
					"unicom_custom_made_close_press");
			bean.getPhonefare_first_dialog_topline().setBackgroundColor(
					textColor_dividerline);
			ResourceUtils.getInstance().setResource(
					bean.getPhonefare_first_dialog_props_temp(),
					"unicom_mark_props");
			bean.getPhonefare_first_dialog_props_temp().setTextColor(
					textColor_darkWord);
			bean.getPhonefare_first_dialog_props().setTextColor(
					textColor_darkWord);
			ResourceUtils.getInstance().setResource(
					bean.getPhonefare_first_dialog_money_temp(),
					"unicom_mark_money");
			bean.getPhonefare_first_dialog_money_temp().setTextColor(
					textColor_darkWord);
			ResourceUtils.getInstance().setResource(bean.getPhonefare_first_dialog_money_desc(),
					"unicom_mark_phonedesc");
			bean.getPhonefare_first_dialog_money_desc().setTextColor(
					textColor_grayWord);
			bean.getPhonefare_first_dialog_oldmoney().setTextColor(
					textColor_grayWord);
			// 划线
			bean.getPhonefare_first_dialog_oldmoney().getPaint()
					.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			bean.getPhonefare_first_dialog_wobi_temp().setTextColor(
					textColor_darkWord);
			bean.getPhonefare_first_dialog_wobi().setTextColor(textColor_darkWord);
			bean.getPhonefare_first_dialog_wobi_charge().setTextColor(color_hightlink);
			// Unlike the default branch, this replaces the paint flags with underline only instead
			// of turning underline on alongside the existing flags.
			bean.getPhonefare_first_dialog_wobi_charge()
					.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			bean.getPhonefare_first_dialog_wobi_login().setTextColor(color_hightlink);
			bean.getPhonefare_first_dialog_wobi_login()
					.getPaint().setUnderlineText(true);
			bean.getPhonefare_first_dialog_wobi_login().setText("登陆后查看余额");
			ResourceUtils.getInstance().setResource(
					bean.getPhonefare_first_dialog_otherpay(),
					"unicom_mark_otherpay");
			bean.getPhonefare_first_dialog_otherpay().getPaint()
					.setUnderlineText(true);
			bean.getPhonefare_first_dialog_bottom_line().setBackgroundColor(
					textColor_dividerline);
			ResourceUtils.getInstance().setPressedSelector(
					bean.getPhonefare_first_dialog_phonefarebutton(),
					"unicom_custom_made_greenbutton",
					"unicom_custom_made_greenbutton_press");
			bean.getPhonefare_first_dialog_phonefarebutton().setTextColor(
					textColor_white);
			ResourceUtils.getInstance().setResource(
					bean.getPhonefare_first_dialog_bottom_push_look(),
					"unicom_mark_lookatonce");
			bean.getPhonefare_first_dialog_bottom_push_look().getPaint()
					.setUnderlineText(true);
			bean.getPhonefare_first_dialog_otherpay().setTextColor(
					color_hightlink);
			bean.getPhonefare_first_dialog_bottom_push_look().setTextColor(
					color_hightlink);
			ResourceUtils.getInstance()
					.setResource(bean.getPhonefare_first_dialog_topimg(),
							"unicom_custom_made_title");

		}
		// The other-payment link is removed entirely when that option is disabled for this
		// context.
		if (!PhoneInfoTools.isOtherPayEnabled(context)) {
			bean.getPhonefare_first_dialog_otherpay().setVisibility(
					View.GONE);
		}
		// The bottom area is hidden in both skins.
		bean.getPhonefare_first_dialog_bottom().setVisibility(
				View.GONE);
		bean.getPhonefare_first_dialog_props()
				.setText(MultimodeConfig.getPayValueBean().getProps());
		// The configured money value is a string of yuan and is parsed here, so it must be
		// numeric.
		float currentFee = Float
				.valueOf(MultimodeConfig.getPayValueBean().getMoney());
		// Undiscounted price in integer cents, e.g. money "6" gives 6.0 * 100 = 600.
		priceCents = (int) (currentFee * 100);
		if (HttpManager.getInstance().getOffResponse() != null) {
			// An off value below 100 is treated as a percentage of the original price. E.g. 6.0 *
			// 80 / 100 = 4.8 before roundMoney; if that stays 4.8, priceCents becomes 480. An off
			// value of 100 or more, or no offer response at all, keeps the full price and hides
			// the struck-through old price.
			if (HttpManager.getInstance().getOffResponse().getOff() < 100) {
				currentFee = PhoneInfoTools.roundMoney(currentFee
						* HttpManager.getInstance().getOffResponse().getOff() / 100f);
				priceCents = (int) (currentFee * 100);
			} else {
				bean.getPhonefare_first_dialog_oldmoney()
						.setVisibility(View.GONE);
			}
		} else {
			bean.getPhonefare_first_dialog_oldmoney()
					.setVisibility(View.GONE);
		}
		// Shows the possibly discounted price in red, followed by the unit string.
		bean.getPhonefare_first_dialog_money().setText(
				currentFee + ResourceUtils.getInstance().getString("unicom_mark_moneyUnit"));
		bean.getPhonefare_first_dialog_money().setTextColor(
				Color.RED);
		// Always filled with the original configured money, but it is visible only when the
		// discount branch above ran.
		bean.getPhonefare_first_dialog_oldmoney().setText(
				MultimodeConfig.getPayValueBean().getMoney()
						+ ResourceUtils.getInstance().getString("unicom_mark_moneyUnit"));
		// 沃币的剩余金额的数据初始化
		ResourceUtils.getInstance().setResource(bean.getPhonefare_first_dialog_wobi_temp(),
				"unicom_mark_leavewobi");
		// Logged in shows the balance and the wobi action link; logged out shows only the login
		// link. This is why wobiAction matters only when logged in.
		if (AccountAPI.isLoggedIn()) {
			bean.getPhonefare_first_dialog_wobi_login().setVisibility(
					View.GONE);
			bean.getPhonefare_first_dialog_wobi().setVisibility(
					View.VISIBLE);
			bean.getPhonefare_first_dialog_wobi_charge().setVisibility(
					View.VISIBLE);
		} else {
			bean.getPhonefare_first_dialog_wobi_login().setVisibility(
					View.VISIBLE);
			bean.getPhonefare_first_dialog_wobi().setVisibility(
					View.GONE);
			bean.getPhonefare_first_dialog_wobi_charge().setVisibility(
					View.GONE);
		}

		if (AccountAPI.isLoggedIn()) {
			// 更新沃币余额
			int leftWobi = PhoneInfoTools.getWobiBalance(context);
			bean.getPhonefare_first_dialog_wobi().setText(
					PhoneInfoTools.formatWobi(leftWobi));
			// Triggers an account refresh; the balance shown was read before this call, and later
			// rebuilds pick up newer data.
			PhoneInfoTools.refreshAccountInfo(context);
			// E.g. with priceCents 480, a balance of 500 sets PAY and relabels the link as wobi
			// pay, while 400 sets CHARGE and relabels it as recharge. A balance exactly equal to
			// the price counts as enough.
			if (leftWobi >= priceCents) {
				wobiAction = WoBiAction.PAY;
				ResourceUtils.getInstance().setResource(
						bean.getPhonefare_first_dialog_wobi_charge(),
						"unicom_mark_wobipay");

			} else {
				wobiAction = WoBiAction.CHARGE;
				ResourceUtils.getInstance().setResource(
						bean.getPhonefare_first_dialog_wobi_charge(),
						"unicom_mark_chargeatonce");
			}
		}

		// 自定制风格的界面显示修改
		if (!PackageResourceUtils.getInstance().getString("unicom_custom_made")
				.equals("0")) {
			// 隐藏上划线
			bean.getPhonefare_first_dialog_topline().setVisibility(
					View.GONE);
			// 修改整个Dialog的高度
			ViewGroup.LayoutParams layoutParams = bean
					.getPhonefare_first_parent().getLayoutParams();
			// Custom skin only: the box and message heights are fractions of the screen height,
			// chosen by orientation and screen size (see the helper methods below).
			layoutParams.height = getParentHeight();
			bean.getPhonefare_first_parent().setLayoutParams(
					layoutParams);
			// 修改支付信息部分的高度
			layoutParams = bean.getPhonefare_first_dialog_paymessage()
					.getLayoutParams();
			layoutParams.height = getMessageHeight();
			bean.getPhonefare_first_dialog_paymessage().setLayoutParams(
					layoutParams);
			// Vertical padding for the rows is derived from the message height, so the three rows
			// scale together with the box.
			bean.getPhonefare_first_dialog_props_ll().setPadding(
					PackageResourceUtils.getInstance().getDimension("unicom_dip_5"),
					getVerticalPadding(), 0, 0);
			bean.getPhonefare_first_dialog_money_ll().setPadding(
					PackageResourceUtils.getInstance().getDimension("unicom_dip_5"),
					getVerticalPadding(), 0, getVerticalPadding());
			bean.getPhonefare_first_dialog_wobi_rl().setPadding(
					PackageResourceUtils.getInstance().getDimension("unicom_dip_5"), 0, 0,
					getVerticalPadding());
		}
		// 登录按钮的响应
		bean
				.getPhonefare_first_dialog_wobi_login()
				.setOnClickListener(
						new MyButtonClickListener(
								new MyButtonClickListener.MyProxyListener() {

									@Override
									public void onRepeatClick(View v) {

									}

									@Override
									public void onClick(View v) {
										// The wobi login link starts account action 4 with a
										// Handler created on the clicking thread.
										LogUtils.recordEvent(context, "", "1037", "", "");
										PhoneInfoTools
												.startAccountAction(
														context,
														4,
														new Handler() {
															@Override
															public void handleMessage(
																	android.os.Message msg) {
																// Only a successful account result (arg1 0) is
																// handled; any other result leaves the dialog as it
																// is. After refreshing, an unbound phone rebuilds
																// this dialog to show the balance, while a bound
																// phone reports 22 and closes.
																if (msg.what == ResultHandler.MSG_ACCOUNT_RESULT) {
																	if (msg.arg1 == 0) {
																		PhoneInfoTools
																				.refreshAccountInfo(context);
																		if (!PhoneInfoTools
																				.isPhoneBound(context)) {
																			initView();
																		} else {
																			callBack
																					.onResult(22);
																			dismiss();
																		}
																	}
																}
															}
														});
									}
								}));
		// 沃币支付或者沃币充值的响应
		bean.getPhonefare_first_dialog_wobi_charge().setOnClickListener(
				new MyButtonClickListener(
						new MyButtonClickListener.MyProxyListener() {

							@Override
							public void onRepeatClick(View v) {

							}

							@Override
							public void onClick(View v) {
								// 沃币充值行为
								if (wobiAction == WoBiAction.CHARGE) {
									// Recharge path, taken only when the balance was below
									// priceCents at the last rebuild.
									LogUtils.recordEvent(context, "", "1022", "", "");
									OtherPayMananger.getInstance().recharge(context, true,
											new OtherPayMananger.OtherPayReusltListener() {

												@Override
												public void onResult(int resultCode, String msg) {
													// 充值成功，更新界面
													if (resultCode == 1) {
														LogUtils.recordEvent(context,
																"", "1033", "",
																"");
														// A result code of 1 rebuilds the dialog so the new
														// balance and possibly PAY are shown. A code of 2
														// shows a failure toast, and any other code does
														// nothing.
														initView();
													} else if (resultCode == 2) {
														LogUtils.recordEvent(context,
																"", "1034", "",
																"");
														ToastUtils.showToast(context,
																"沃币充值失败");
													}
												}
											});
									// 购买行为
								} else {
									// Pay path for any wobiAction other than CHARGE; it charges
									// priceCents, so the discounted amount is what gets paid.
									LogUtils.recordEvent(context,
											"", "4001",
											"", "");
									OtherPayMananger.getInstance().pay(context, priceCents,
											new OtherPayMananger.OtherPayReusltListener() {

												@Override
												public void onResult(int resultCode, String msg) {
													if (resultCode == 1) {
														LogUtils.recordEvent(context, "", "4005", "", "");
														// The result dialog is built through the main-looper
														// handler, so it is safe to create from whatever
														// thread delivers the pay result.
														handler.post(new Runnable() {
															@Override
															public void run() {
																// Once the success dialog reports back, with any
																// status, the parent receives 7 and this dialog
																// closes.
																new PayResultDialog(context, PayResultDialog.payResultType.success, new DialogCallBack() {
																	@Override
																	public void onResult(int status) {
																		// 更新父界面
																		callBack.onResult(7);
																		dismiss();
																	}
																}).show();
															}
														});
													} else {
														LogUtils.recordEvent(context, "", "4006", "", "");
														handler.post(new Runnable() {
															@Override
															public void run() {
																// Any result code other than 1 ends in the failure
																// dialog, and its callback reports 4 to the parent.
																new PayResultDialog(context, PayResultDialog.payResultType.failed, new DialogCallBack() {
																	@Override
																	public void onResult(int status) {
																		callBack.onResult(4);
																		dismiss();
																	}
																}).show();
															}
														});
													}
												}
											});
								}
							}
						}));
		// 账户图标的响应
		bean.getPhonefare_first_dialog_chinaunicomlogo().setOnClickListener(
				new MyButtonClickListener(
						new MyButtonClickListener.MyProxyListener() {

							@Override
							public void onRepeatClick(View v) {

							}

							@Override
							public void onClick(View v) {
								// The account icon starts account action 1. The outer handler
								// distinguishes a MSG_ACCOUNT_RESULT message from any other
								// message.
								LogUtils.recordEvent(context, "", "3001", "", "");
								PhoneInfoTools
										.startAccountAction(context, 1,
												new Handler() {
													@Override
													public void handleMessage(
															android.os.Message msg) {
														if (msg.what == ResultHandler.MSG_ACCOUNT_RESULT) {
															if (msg.arg1 == 0) {
																// A successful MSG_ACCOUNT_RESULT starts action 1 a
																// second time, and the nested handler does the real
																// outcome handling. A failed MSG_ACCOUNT_RESULT
																// (arg1 not 0) is ignored.
																PhoneInfoTools
																		.startAccountAction(context,
																				1,
																				new Handler() {
																					@Override
																					public void handleMessage(
																							android.os.Message msg) {
																						// Success refreshes the account, then either
																						// rebuilds the dialog (phone not bound) or reports
																						// 22 and closes. Any other arg1 toasts msg.obj, and
																						// string concatenation prints "null" when obj is
																						// null.
																						switch (msg.arg1) {
																						case 0:
																							PhoneInfoTools
																									.refreshAccountInfo(context);
																							if (!PhoneInfoTools
																									.isPhoneBound(context)) {
																								initView();
																							} else {
																								callBack
																										.onResult(22);
																								dismiss();
																							}
																							break;
																						default:
																							ToastUtils
																									.showToast(context,
																											msg.obj
																													+ "");
																							break;
																						}
																					}
																				});
															}
														} else {
															// Messages of any other kind are handled directly
															// with the same success and toast logic as the
															// nested handler.
															switch (msg.arg1) {
															case 0:
																PhoneInfoTools
																		.refreshAccountInfo(context);
																if (!PhoneInfoTools
																		.isPhoneBound(context)) {
																	initView();
																} else {
																	callBack
																			.onResult(22);
																	dismiss();
																}
																break;
															default:
																ToastUtils
																		.showToast(context,
																				msg.obj
																						+ "");
																break;
															}
														}
													}
												});
							}
						}));
		// 购买按钮
		bean.getPhonefare_first_dialog_phonefarebutton()
				.setOnClickListener(
						new MyButtonClickListener(
								new MyButtonClickListener.MyProxyListener() {

									@Override
									public void onRepeatClick(View v) {

									}

									@Override
									public void onClick(View v) {
										LogUtils.recordEvent(context,
												"", "1035", "", "");
										// Refreshed before deciding the flow, so the account state
										// read by later steps reflects the server.
										PhoneInfoTools.refreshAccountInfo(context);
										// When the stored flag is 1, the default payment way is
										// requested first; otherwise the flow goes straight to
										// verification or to a plain buy result.
										if (SharedPrefUtils
												.getNeedSetPayway(context) == 1) {
											AccountAPI
													.requestDefaultPayway(
															context,
															new Handler() {
																@Override
																public void handleMessage(
																		android.os.Message msg) {
																	PhoneInfoTools
																			.refreshAccountInfo(context);
																	// Only a message with what 1017 and arg1 0 proceeds.
																	// The flag is then stored as 0 so later clicks skip
																	// this request. arg2 1 opens the buy-after-set
																	// confirmation, and arg2 3 starts code verification;
																	// other arg2 values end with no further step.
																	if (msg.what == 1017) {
																		if (msg.arg1 == 0) {
																			// 保存下此时的状态
																			SharedPrefUtils
																					.setIsNeedSetPayway(
																							context,
																							0);
																			if (msg.arg2 == 1) {
																				new Phonefare_secondDialog(
																						context,
																						Phonefare_secondDialog.Type.buyAfterSet,
																						new DialogCallBack() {
																							@Override
																							public void onResult(
																									int status) {
																								// 更新父界面
																								if (status == 9) {
																									// Only status 9 from the confirmation is forwarded;
																									// other statuses leave this dialog open.
																									callBack
																											.onResult(status);
																									dismiss();
																								}
																							}
																						})
																						.show();
																			} else if (msg.arg2 == 3) {
																				if (PhoneInfoTools
																						.useBuiltInVerify(context)) {
																					new Phonefare_secondDialog2(
																							context,
																							Phonefare_secondDialog2.SecondDialog2Type.valicode_zte,
																							new DialogCallBack() {
																								@Override
																								public void onResult(
																										int status) {
																									// Built-in verification status 18 is reported to the
																									// parent as 12 and status 19 as 4; other statuses
																									// are ignored.
																									if (status == 18) {
																										callBack
																												.onResult(12);
																										dismiss();
																									} else if (status == 19) {
																										callBack
																												.onResult(4);
																										dismiss();
																									}
																								}
																							})
																							.show();
																				} else {
																					// Without built-in verification, verification is
																					// delegated to SecUtils with the stored confirm pay
																					// type, and this dialog stays open.
																					SecUtils
																							.getInstance(
																									context)
																							.startVerify(
																									context,
																									SharedPrefUtils
																											.getConfirmPayType(context));
																				}
																			}
																		}
																	}
																}
															});
										} else {
											// A verify edition must pass the confirmation flow
											// chosen in showNextDialog; otherwise a click reports
											// 9 immediately and closes.
											if (UniPay.getInstance().isVerifyEdition()) {
												showNextDialog();
											} else {
												// 购买操作, 更新父界面
												callBack
														.onResult(9);
												dismiss();
											}
										}
									}
								}));
		// 关闭键
		bean.getPhonefare_first_dialog_cancel()
				.setOnClickListener(
						new MyButtonClickListener(
								new MyButtonClickListener.MyProxyListener() {

									@Override
									public void onRepeatClick(View v) {

									}

									@Override
									public void onClick(View v) {
										// Closing opens a cancel confirmation. Only status 2 from
										// it closes this dialog and forwards 2, so declining keeps
										// the purchase screen.
										LogUtils.recordEvent(context,
												"", "1002", "", "");
										new Phonefare_secondDialog(
												context,
												Phonefare_secondDialog.Type.cancel,
												new DialogCallBack() {
													@Override
													public void onResult(
															int status) {
														if (status == 2) {
															callBack
																	.onResult(2);
															dismiss();
														}
													}
												}).show();
									}
								}));
		// 其它方式按钮， 更新父界面
		bean.getPhonefare_first_dialog_otherpay()
				.setOnClickListener(
						new MyButtonClickListener(
								new MyButtonClickListener.MyProxyListener() {

									@Override
									public void onRepeatClick(View v) {

									}

									@Override
									public void onClick(View v) {
										LogUtils.recordEvent(context,
												"", "1005", "", "");
										// Requires the context to be an Activity. The
										// landscape-style dialog is used only when the orientation
										// requested is not portrait and portrait other-pay is not
										// forced; every other case uses the portrait dialog.
										if ((((Activity) context)
												.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
												&& !PhoneInfoTools
														.usePortraitOtherPay(context)) {
											new Otherpay_LDialog(
													context,
													false,
													null,
													new DialogCallBack() {
														@Override
														public void onResult(
																int status) {
															// Status 2 from the other-pay dialog keeps this
															// dialog open; every other status is forwarded and
															// closes it.
															if (status != 2) {
																callBack
																		.onResult(status);
																dismiss();
															}
														}
													}).show();
											// 横屏时的其它支付方式选择
										} else {
											new Otherpay_PDialog(
													context,
													false,
													null,
													new DialogCallBack() {
														@Override
														public void onResult(
																int status) {
															if (status != 2) {
																callBack
																		.onResult(status);
																dismiss();
															}
														}
													}).show();
										}
									}
								}));

		// Installs the newly built view, replacing any content from an earlier initView call.
		setContentView(view);
		// Touches outside the box do not dismiss the dialog; it closes only through the handlers
		// above.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示接下来的支付方式的界面
	 */
	private void showNextDialog() {
		// Chooses the confirmation step from the stored confirm pay type, rereading the preference
		// on each comparison. 0 or 1 uses password confirmation, 2 an image code, 3 a delivered
		// code, and 6 a sent code with an account check. Any other value falls to the final
		// branches.
		if (SharedPrefUtils.getConfirmPayType(context) == 1
				|| SharedPrefUtils.getConfirmPayType(context) == 0) {
			// 密码验证
			new Phonefare_secondDialog(context, Phonefare_secondDialog.Type.buy,
					new DialogCallBack() {
						@Override
						public void onResult(int status) {
							// Only status 9 from the password dialog counts as a completed
							// purchase.
							if (status == 9) {
								// 密码购买操作, 更新父界面
								callBack.onResult(status);
								dismiss();
							}
						}
					}).show();
		} else if (SharedPrefUtils.getConfirmPayType(context) == 2) {
			// 图形验证码
			new Phonefare_secondDialog2(
					context,
					Phonefare_secondDialog2.SecondDialog2Type.image,
					new DialogCallBack() {
						@Override
						public void onResult(int status) {
							// The image code dialog reports success as 20, which is forwarded to
							// the parent as 9.
							if (status == 20) {
								// 图片验证码支付操作, 更新父界面
								callBack.onResult(9);
								dismiss();
							}

						}
					}).show();
		} else if (SharedPrefUtils.getConfirmPayType(context) == 3) {
			// 下发验证码验证
			if (PhoneInfoTools.useBuiltInVerify(context)) {
				// The stored vali-code type picks the dialog variant: 0 selects valicode_zte and
				// any other value selects valicode_special.
				new Phonefare_secondDialog2(
						context,
						SharedPrefUtils.getValiCodeType(context) == 0
								? Phonefare_secondDialog2.SecondDialog2Type.valicode_zte
								: Phonefare_secondDialog2.SecondDialog2Type.valicode_special,
						new DialogCallBack() {
							@Override
							public void onResult(int status) {
								if (status == 18) {
									callBack
											.onResult(12);
									dismiss();
								} else if (status == 19) {
									callBack
											.onResult(4);
									dismiss();
								}
							}
						}).show();
			} else {
				SecUtils.getInstance(context).startVerify(context, SharedPrefUtils.getConfirmPayType(context));
			}
		} else if (SharedPrefUtils.getConfirmPayType(context) == 6) {
			// 发送验证码验证
			if (PhoneInfoTools.useBuiltInVerify(context)) {
				// The progress dialog is shown before either branch; showPasswordDialog and the
				// account-info handler each dismiss it.
				ProcessDialogUtils.getInstance().show(context, "正在请求服务器...");
				// A logged-in user whose verify state is "10" goes straight to the password
				// dialog; otherwise account info is fetched first.
				if (AccountAPI.isLoggedIn()
						&& PhoneInfoTools.getVerifyState(context).equals("10")) {
					showPasswordDialog();
				} else {
					AccountAPI.requestAccountInfo(context, new Handler() {
						@Override
						public void handleMessage(android.os.Message msg) {
							ProcessDialogUtils.getInstance().dismiss(context);
							switch (msg.arg1) {
							case 0:
								// On success the dialog is rebuilt before checking the state
								// again. A state of "10" re-enters showNextDialog, which re-shows
								// progress and, for a logged-in user, reaches the password dialog.
								initView();
								if (PhoneInfoTools.getVerifyState(context).equals(
										"10")) {
									showNextDialog();
								} else {
									// Otherwise account action 3 runs, and after it succeeds the
									// view is rebuilt and the state checked once more. A
									// non-success result on either level ends the flow with only
									// the progress dialog dismissed.
									PhoneInfoTools.startAccountAction(
											context,
											3,
											new Handler() {
												@Override
												public void handleMessage(
														android.os.Message msg) {
													switch (msg.arg1) {
													case 0:
														initView();
														// 这里再判断一次，并且进入到下一个dialog里面
														if (PhoneInfoTools.getVerifyState(context).equals("10")) {
															showNextDialog();
														}
														break;
													default:
														break;
													}

												}
											});
								}

								break;
							default:

								break;
							}
						}
					});
				}
			} else {
				SecUtils.getInstance(context).startVerify(context, SharedPrefUtils.getConfirmPayType(context));
			}
		} else if (PhoneInfoTools.useBuiltInVerify(context)) {
			// Built-in verification for the remaining types, with the same mapping as above: 18
			// becomes 12 and 19 becomes 4.
			new Phonefare_secondDialog2(
					context,
					SharedPrefUtils.getConfirmPayType(context) == 3
							? Phonefare_secondDialog2.SecondDialog2Type.valicode_zte
							: Phonefare_secondDialog2.SecondDialog2Type.valicode_special,
					new DialogCallBack() {
						@Override
						public void onResult(int status) {
							if (status == 18) {
								callBack.onResult(12);
								dismiss();
							} else if (status == 19) {
								callBack.onResult(4);
								dismiss();
							}
						}
					}).show();
		} else {
			SecUtils.getInstance(context).startVerify(context, SharedPrefUtils.getConfirmPayType(context));
		}
	}

	/**
	 * 显示密码输入界面
	 */
	private void showPasswordDialog() {
		// Hides the progress dialog shown in showNextDialog before the password entry appears.
		ProcessDialogUtils.getInstance().dismiss(context);
		new Phonefare_PasswdDialog(context, new DialogCallBack() {
			@Override
			public void onResult(int status) {
				// Status 12 is forwarded as is, status 2 keeps this dialog open, and any other
				// status is reported as 4 and closes it.
				if (status == 12) {
					callBack.onResult(status);
					dismiss();
				} else if (status != 2) {
					// 更新父界面
					callBack.onResult(4);
					dismiss();
				}
			}
		}).show();
	}

	/**
	 * 根据消息框高度计算垂直内边距
	 * 
	 * @return
	 */
	private int getVerticalPadding() {
		// A small fraction of the message height, by orientation and screen size. E.g. portrait,
		// large, heightPixels 1920: message height int(422.4) = 422, padding int(422 * 0.013) =
		// int(5.486) = 5 pixels.
		int messageHeight = getMessageHeight();
		if (PhoneInfoTools.isPortrait(context)) {
			if (PhoneInfoTools.isLargeScreen(context)) {
				return (int) (messageHeight * 0.013);
			} else {
				return (int) (messageHeight * 0.012);
			}
		} else {
			if (PhoneInfoTools.isLargeScreen(context)) {
				return (int) (messageHeight * 0.007);
			} else {
				return (int) (messageHeight * 0.009);
			}
		}
	}

	/**
	 * 获取mainDialog整个父布局框应该有多高
	 * 
	 * @return
	 */
	private int getParentHeight() {
		// E.g. a small portrait screen with heightPixels 1280 gives int(1280 * 0.63) = int(806.4)
		// = 806 pixels for the whole box.
		DisplayMetrics metrics = PhoneInfoTools.getDisplayMetrics(context);
		if (PhoneInfoTools.isPortrait(context)) {
			if (PhoneInfoTools.isLargeScreen(context)) {
				return (int) (metrics.heightPixels * 0.72);
			} else {
				return (int) (metrics.heightPixels * 0.63);
			}
		} else {
			if (PhoneInfoTools.isLargeScreen(context)) {
				return (int) (metrics.heightPixels * 0.42);
			} else {
				return (int) (metrics.heightPixels * 0.38);
			}
		}
	}

	/**
	 * 获取mainDialog消息框应该多高
	 * 
	 * @return
	 */
	private int getMessageHeight() {
		// E.g. a small landscape screen with heightPixels 720 gives int(720 * 0.085) = int(61.2) =
		// 61 pixels for the message area.
		DisplayMetrics metrics = PhoneInfoTools.getDisplayMetrics(context);
		if (PhoneInfoTools.isPortrait(context)) {
			if (PhoneInfoTools.isLargeScreen(context)) {
				return (int) (metrics.heightPixels * 0.22);
			} else {
				return (int) (metrics.heightPixels * 0.15);
			}
		} else {
			if (PhoneInfoTools.isLargeScreen(context)) {
				return (int) (metrics.heightPixels * 0.12);
			} else {
				return (int) (metrics.heightPixels * 0.085);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the first Back press so the dialog cannot be dismissed with the Back key.
		// Repeated events from a held key, and all other keys, go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
