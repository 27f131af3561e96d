/*
 * Shows a password prompt for paying the pending order from the phone balance, and submits it in
 * two steps. The commit button first asks HttpManager for a password-pay order id. Only when that
 * reply carries status "00000" does it pass the encoded password to
 * PhonefareManager.payByPassword. The outcome goes to the DialogCallBack as an integer code and
 * the dialog then dismisses itself, except for result 5, which keeps it open and shows the error
 * label. The remember-password flag lives in SharedPrefUtils and decides, on success, whether the
 * typed password is stored or cleared.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.beans.PwdPayOrderIdBean;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.beans.PhonefarePasswdBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.PhonefareManager;
import com.teltavik.unipay_sdk.PhonefareManager.PhonefarePayResultListener;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;
import com.teltavik.widget.MyButtonClickListener.MyProxyListener;

import woshop.app.Dialog;

/**
 * Keeps no view references as fields; every view lives in a PhonefarePasswdBean created inside
 * setupView and captured by the listeners.
 */
public class Phonefare_PasswdDialog extends Dialog {

	private Context context;
	/**
	 * Gets 2 when the close button is used, 12 after a successful payment and 4 for any other
	 * payment result except 5.
	 */
	private DialogCallBack callBack;
	
	/**
	 * Colours are looked up by resource name once per instance. Field initializers run before the
	 * constructor body, so these lookups do not use the context field.
	 */
	int colorDarkWord = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
	int colorGray = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
	int colorGrayWord = PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
	int colorHighWord = PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
	int colorLightWord = PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
	int colorSelectedBgOtherPay = PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
	int colorWhite = PackageResourceUtils.getInstance().getColor("unicom_color_white");
	int colorLinkBlue = PackageResourceUtils.getInstance().getColor("unicom_color_linkblue");
	
	public Phonefare_PasswdDialog(Context context, DialogCallBack callBack) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.callBack = callBack;
		// Called before setupView, which ends with setContentView, so the title bar is removed
		// before any content is attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		LogUtils.recordEvent(context, "", "3500", "", "true");
		setupView();
		
	}
	

	
	private void setupView() {
		// bindViews fills the bean from the inflated layout. The bean is final so that every
		// listener below reaches the same view instances.
		final PhonefarePasswdBean passwdBean = new PhonefarePasswdBean();
		View contentView = PackageResourceUtils.getInstance().inflateLayout(context, "phonefare_passwordpay");
		PackageResourceUtils.getInstance().bindViews(passwdBean, contentView);
		
		getWindow().setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));
		
		passwdBean.getPhonefare_passwordpay_dialog_titile().setTextColor(colorDarkWord);
		passwdBean.getPhonefare_passwordpay_dialog_topline().setBackgroundColor(colorGray);
		passwdBean.getPhonefare_passwordpay_mid_forgetpassword().setTextColor(colorLinkBlue);
		passwdBean.getPhonefare_passwordpay_button_commit().setTextColor(colorWhite);
		passwdBean.getPhonefare_passwordpay_password_error().setTextColor(Color.RED);
		passwdBean.getPhonefare_passwordpay_savepassword_txt().setTextColor(colorGrayWord);
		
		ResourceUtils.getInstance().setResource(passwdBean.getPhonefare_passwordpay_dialog_titile(), "unicom_mark_first_title");
		ResourceUtils.getInstance().setResource(passwdBean.getPhonefare_passwordpay_mid_forgetpassword(), "unicom_mark_password_pay_forget_password");
		ResourceUtils.getInstance().setResource(passwdBean.getPhonefare_passwordpay_button_commit(), "unicom_mark_ensurepay");
		passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().setHint(ResourceUtils.getInstance().getString("unicom_mark_password_pay_hint"));
		ResourceUtils.getInstance().setResource(passwdBean.getPhonefare_passwordpay_password_error(), "unicom_mark_account_pwd_error");
		ResourceUtils.getInstance().setResource(passwdBean.getPhonefare_passwordpay_savepassword_txt(), "unicom_mark_remember_pwd");
		
		ResourceUtils.getInstance().setPressedSelector(passwdBean.getPhonefare_passwordpay_dialog_cancel(), "unicom_red_close", "unicom_red_close_press");
		ResourceUtils.getInstance().setPressedSelector(passwdBean.getPhonefare_passwordpay_button_commit(), "unicom_greenbutton", "unicom_greenbuttonpress");
		ResourceUtils.getInstance().setFocusBackground(passwdBean.getPhonefare_passwordpay_mid_password_rl_edit(), "unicom_gray", "unicom_bluehighlight");
		ResourceUtils.getInstance().setResource(passwdBean.getPhonefare_passwordpay_mid_password_rl_clear(), "unicom_recharge_clear");
		
		passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().setPadding(PackageResourceUtils.getInstance().getDimension("unicom_dip_10"), 0, 0, 0);
		
		passwdBean.getPhonefare_passwordpay_mid_forgetpassword().getPaint().setUnderlineText(true);
		
		// When remembering is on and a non-empty value is stored, that value goes through
		// CryptHelper.crypt with arguments 1, 0 before it is put in the field. The success path
		// stores what crypt returns for 0, 0.
		if (SharedPrefUtils.getIsSavePasswd(context) == 1) {
			ResourceUtils.getInstance().setResource(passwdBean.getPhonefare_passwordpay_savepassword_icon(), "unicom_checkbox_on");
			//判断有没有保存的密码
			if(!SharedPrefUtils.getAccountPassword(context).equals("")){
				passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().setText(CryptHelper.crypt(SharedPrefUtils.getAccountPassword(context), 1, 0));
			}
			
		} else {
			// With remembering off, the field starts empty even if a value was saved earlier.
			ResourceUtils.getInstance().setResource(passwdBean.getPhonefare_passwordpay_savepassword_icon(), "unicom_checkbox");
			passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().setText("");
		}
		
		
		// Toggling changes the saved flag at once, before any payment, and swaps the checkbox
		// icon. The stored password itself is only rewritten after a successful payment.
		passwdBean.getPhonefare_passwordpay_savepassword_rl().setOnClickListener(new MyButtonClickListener(new MyProxyListener() {
			
			@Override
			public void onRepeatClick(View button) {
				
			}
			
			@Override
			public void onClick(View button) {
			
				if (SharedPrefUtils.getIsSavePasswd(context) == 1) {
					SharedPrefUtils.setIsSavePasswd(context, 0);
					ResourceUtils.getInstance().setResource(passwdBean.getPhonefare_passwordpay_savepassword_icon(), "unicom_checkbox");
				} else {
					SharedPrefUtils.setIsSavePasswd(context, 1);
					ResourceUtils.getInstance().setResource(passwdBean.getPhonefare_passwordpay_savepassword_icon(), "unicom_checkbox_on");
				}				
			}
		}));
		
		
		// Keeps the clear button visible exactly while the field has text. The clear button's
		// setText("") also triggers this and hides it again.
		passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().getText().toString().length() > 0) {
					passwdBean.getPhonefare_passwordpay_mid_password_rl_clear().setVisibility(View.VISIBLE);
				} else {
					passwdBean.getPhonefare_passwordpay_mid_password_rl_clear().setVisibility(View.GONE);
				}
				
			}
		});
		
		// The watcher is added after the initial setText, so it never saw that text. An empty
		// starting field has to hide the clear button here.
		if (passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().getText().toString().length() == 0) {
			passwdBean.getPhonefare_passwordpay_mid_password_rl_clear().setVisibility(View.GONE);
		}
		
		passwdBean.getPhonefare_passwordpay_mid_password_rl_clear().setOnClickListener(new MyButtonClickListener(new MyProxyListener() {
			
			@Override
			public void onRepeatClick(View button) {
				
			}
			
			@Override
			public void onClick(View button) {
				passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().setText("");	
			}
		}));
		
		
		// Closing resets the pay status to 0 and reports 2 before dismissing.
		passwdBean.getPhonefare_passwordpay_dialog_cancel().setOnClickListener(new MyButtonClickListener(new MyProxyListener() {
			
			@Override
			public void onRepeatClick(View button) {
				
			}
			
			@Override
			public void onClick(View button) {
				LogUtils.recordEvent(context, "", "4009", "", "true");
				MultimodeConfig.setPayStatus(0);
				callBack.onResult(2);
				dismiss();
				
			}
		}));
		
		
		// Hands off to AccountAPI.forgetPassword with a null second argument; the dialog stays
		// open behind it.
		passwdBean.getPhonefare_passwordpay_mid_forgetpassword().setOnClickListener(new MyButtonClickListener(new MyProxyListener() {
			
			@Override
			public void onRepeatClick(View button) {
				
			}
			
			@Override
			public void onClick(View button) {
				LogUtils.recordEvent(context, "", "3502", "", "true");
				AccountAPI.forgetPassword(context, null);
				
			}
		}));
		
		passwdBean.getPhonefare_passwordpay_button_commit().setOnClickListener(new MyButtonClickListener(new MyProxyListener() {
			
			@Override
			public void onRepeatClick(View button) {
				
			}
			
			@Override
			public void onClick(View button) {
				// The text is trimmed, so input made only of spaces counts as empty and only shows
				// a toast.
				final String password = passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().getText().toString().trim();
				if (password.length() == 0) {
					ToastUtils.showToast(context, "请输入支付密码");
				} else {
					LogUtils.recordEvent(context, "", "3501", "", "true");
					// Pay status 5 and a progress dialog are set before the request. Each outcome
					// dismisses the progress dialog: the failed-request branch does it directly,
					// and the payment branch does it when phonefareResult arrives.
					MultimodeConfig.setPayStatus(5);
					ProcessDialogUtils.getInstance().show(context, "正在提交支付请求...");
					// The order-id request gathers channel, order, service, IMSI and user
					// identifiers from MultimodeConfig and PhoneInfoTools. getPayValueBean must
					// already be set when this is clicked, because it is read for both the order
					// id and the service code.
					PwdPayOrderIdBean pwdPayOrderIdBean = new PwdPayOrderIdBean();
					pwdPayOrderIdBean.setCommand(PhoneInfoTools.getCommand());
					pwdPayOrderIdBean.setChannelid(MultimodeConfig.getFidvac());
					pwdPayOrderIdBean.setCporderid(MultimodeConfig.getPayValueBean().getOrderid());
					pwdPayOrderIdBean.setImsi(MultimodeConfig.getImsi());
					pwdPayOrderIdBean.setSdktime(PhoneInfoTools.getSdkTime());
					pwdPayOrderIdBean.setServiceid(MultimodeConfig.getPayValueBean().getVacCode());
					pwdPayOrderIdBean.setUserid(PhoneInfoTools.getUserId(context));
					pwdPayOrderIdBean.setVersion(MyApplication.versionCode);
					HttpManager.getInstance().requestPwdPayOrderId(context, pwdPayOrderIdBean, new HttpManagerInterface(){

						@Override
						public void onResult(int resultType, String result) {
							// Both tests must pass: resultType 1, and the response status read
							// back from HttpManager equal to "00000". Anything else ends with a
							// retry toast while the dialog and its text stay in place.
							if(resultType == 1 && HttpManager.getInstance().getPwdPayResponse().getStatus().equals("00000")){
								
								// payByPassword is started by posting to the handler held by
								// UniPay, not called directly inside the HTTP callback.
								UniPay.getInstance().handler.post(new Runnable() {

									@Override
									public void run() {
										// The request carries the password after
										// AccountAPI.encodePassword. The trimmed text without that
										// encoding is what goes through CryptHelper.crypt for
										// saving.
										PhonefareManager.getInstance().payByPassword(context, AccountAPI.encodePassword(password), new PhonefarePayResultListener() {
											
											@Override
											public void phonefareResult(int resultType, String result) {
												ProcessDialogUtils.getInstance().dismiss(context);
												if (1 == resultType) {
													// Saving follows the flag at the moment of success,
													// not when the dialog opened. With the flag off, any
													// earlier saved value is overwritten with an empty
													// string.
													if (SharedPrefUtils.getIsSavePasswd(context) == 1) {
														SharedPrefUtils.saveAccountPassword(context,CryptHelper.crypt(password, 0, 0));
													} else {
														SharedPrefUtils.saveAccountPassword(context,"");
													}
													callBack.onResult(12);
													dismiss();
													} else if (5 == resultType) {
														UniPay.getInstance().handler.post(new Runnable() {

															@Override
															public void run() {
																passwdBean.getPhonefare_passwordpay_password_error().setVisibility(View.VISIBLE);
															}
														});
														
													} else {
														// Any result other than 1 or 5 reports 4 and closes.
														callBack.onResult(4);
														dismiss();
													}
												
											}
										});
									}
								});
							} else {
								ProcessDialogUtils.getInstance().dismiss(context);
								ToastUtils.showToast(context, "请求服务器失败，请重试");
							}
							
						}
					});
					
				}
			}
		}));
		
		
		// Content is attached only after all listeners are wired, and touches outside the dialog
		// do not cancel it.
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed, so the back key alone cannot dismiss the dialog; only
		// repeated events from a held key reach the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	
}
