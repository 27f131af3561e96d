/*
 * Runs a full-screen phone top-up page: the user enters an 11-digit number and picks an amount
 * from a fee grid. queryPhoneInfo then asks the server about that number. The answer is kept in
 * HttpManager's shared inquire response and shown as the location and the sale and original
 * prices. The pay button builds a signed pay request from that answer and the pay order response,
 * hands the returned payinfo to OtherPayMananger, and on success sends a notify request and
 * reports 3. queriedPhone links the last successful query to a number, so payment goes ahead only
 * when the field still holds that number. If the pay order response has no fee list, the dialog
 * reports 2 and closes without showing anything.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.teltavik.beans.xiangzhuan_apipayBean;
import com.teltavik.beans.xiangzuan_inquireBean;
import com.teltavik.beans.xiangzuan_notifyRequestBean;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.adapter.FeeGridAdapter;
import com.teltavik.ui.beans.OtherpayPBean;
import com.teltavik.ui.beans.RechargeBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;

import java.math.BigDecimal;

import woshop.app.Dialog;

public class ReChargeDialog extends Dialog
{
	/**
	 * Gets 2 when the user leaves through the back button or when there is no fee list, and 3
	 * after a successful payment.
	 */
	private DialogCallBack callback;
	private Context context;
	/**
	 * Kept in a field because the grid, text watcher, pay button and queryPhoneInfo all read the
	 * same input and result views.
	 */
	private RechargeBean recharge;
	// The number whose query answered last; paying takes that answer's goods only for this number.
	private String queriedPhone;
	
	public ReChargeDialog(Context ctx,DialogCallBack callback)
	{
		super(ctx, android.R.style.Theme_Light);
		this.context = ctx;
		this.callback = callback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}
	
	private void initViews() 
	{
		int color_grayword = PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
		
		// The outer page layout supplies the title bar and a frame; the recharge layout inflated
		// below is added into that frame.
		View viewTree = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_p");
		OtherpayPBean pageBean = new OtherpayPBean();
        PackageResourceUtils.getInstance().bindViews(pageBean, viewTree);
        
        pageBean.getOtherpay_p_chinaunicomlogo().setVisibility(View.GONE);
        
        pageBean.getOtherpay_p_title().setText(ResourceUtils.getInstance().getString("unicom_mark_recharge_charge"));
        pageBean.getOtherpay_p_topleft_txt().setText(ResourceUtils.getInstance().getString("unicom_mark_recharge_previous"));
        ResourceUtils.getInstance().setPressedSelector(
				pageBean.getOtherpay_p_topleft_icon(), "unicom_back",
				"unicom_backpress");
        
        pageBean.getOtherpay_p_frame().setBackgroundColor(PackageResourceUtils.getInstance().getColor("unicom_color_recharge_backgroud"));
        
        pageBean.getOtherpay_p_topleft().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onRepeatClick(View sender){
				
			}
			
			@Override
			public void onClick(View sender) {
				callback.onResult(2);
            	dismiss();
			}
		}));
        
        View rechargeView = PackageResourceUtils.getInstance().inflateLayout(context, "recharge");
        recharge = new RechargeBean();
        PackageResourceUtils.getInstance().bindViews(recharge, rechargeView);
        
        recharge.getRecharge_parentview().setBackgroundColor(PackageResourceUtils.getInstance().getColor("unicom_color_recharge_backgroud2"));
        recharge.getRecharge_phonelocation_temp().setTextColor(color_grayword);
        recharge.getRecharge_phonelocation().setTextColor(Color.RED);
        recharge.getRecharge_phonefare_money_temp().setTextColor(color_grayword);
        recharge.getRecharge_phonefare_money_old().setTextColor(color_grayword);
        recharge.getRecharge_phonefare_money().setTextColor(Color.RED);
        
        recharge.getRecharge_inputphone().setHint(ResourceUtils.getInstance().getString("unicom_mark_recharge_edithint"));
        ResourceUtils.getInstance().setResource(recharge.getRecharge_phoneclear(), "unicom_recharge_clear");
        ResourceUtils.getInstance().setPressedSelector(recharge.getRecharge_phonefare_btn(), "unicom_greenbutton", "unicom_greenbuttonpress");
        ResourceUtils.getInstance().setResource(recharge.getRecharge_phonefare_btn(), "unicom_mark_recharge_buttoncharacter");
        
        ResourceUtils.getInstance().setResource(recharge.getRecharge_phonelocation_temp(), "unicom_mark_recharge_location");
        ResourceUtils.getInstance().setResource(recharge.getRecharge_phonefare_money_temp(), "unicom_mark_recharge_sale");
        ResourceUtils.getInstance().setFocusBackground(recharge.getRecharge_inputphone(), "unicom_inputbox", "unicom_bluehighlight");
        recharge.getRecharge_inputphone().setPadding(PackageResourceUtils.getInstance().getDimension("unicom_dip_10"), 0, 0, 0);
        
        // Clears the field and all three result views. Emptying the field also fires the text
        // watcher's clear branch, which blanks the same views again.
        recharge.getRecharge_phoneclear().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onRepeatClick(View sender){
				
			}
			
			@Override
			public void onClick(View sender) {
				recharge.getRecharge_inputphone().setText("");
				recharge.getRecharge_phonelocation().setText("");
				recharge.getRecharge_phonefare_money().setText("");
				recharge.getRecharge_phonefare_money_old().setText("");
			}
		}));
        
        
        recharge.getRecharge_phonefare_money_old().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Caps input at 11 characters, so the length checks of 11 below mean the number is
        // complete.
        recharge.getRecharge_inputphone().setFilters(new InputFilter[]{ new InputFilter.LengthFilter(11)});
        
        
        // With no fee list, the dialog reports 2 and dismisses during construction, and
        // setContentView is never reached.
        if(HttpManager.getInstance().getPayOrderResponse().getFee() == null)
        {
        	callback.onResult(2);
    		dismiss();
        }
        else
        {
        	// Prefills a stored 11-digit user code. This runs before the text watcher is attached,
        	// so the prefill itself starts no query; one starts when a fee is picked.
        	if(SharedPrefUtils.getUserCode(context).length() == 11)
        	{
        		recharge.getRecharge_inputphone().setText(SharedPrefUtils.getUserCode(context));
        		recharge.getRecharge_inputphone().setSelection(SharedPrefUtils.getUserCode(context).length());
        	}
        	
        	recharge.getRecharge_gridview().setAdapter(new FeeGridAdapter(context, HttpManager.getInstance().getPayOrderResponse().getFee()));
        	recharge.getRecharge_gridview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
        		@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
        			((FeeGridAdapter)recharge.getRecharge_gridview().getAdapter()).setSelectedPosition(position);
        			((FeeGridAdapter)recharge.getRecharge_gridview().getAdapter()).notifyDataSetChanged();
        			
        			// Picking a fee starts a new query only when the trimmed field holds 11
        			// characters, so the shown prices follow the newly selected amount.
        			if(recharge.getRecharge_inputphone().getText().toString().trim().length() == 11)
        			{
        				queryPhoneInfo();
        			}
				}
			});
        	
        	recharge.getRecharge_inputphone().addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) 
				{
				}
				
				@Override
				public void afterTextChanged(Editable s) 
				{
					// Fires on every edit that leaves exactly 11 characters. The count is
					// untrimmed here, unlike the grid check, so padded input can still trigger a
					// query.
					if(recharge.getRecharge_inputphone().getText().toString().length() == 11)
					{
						queryPhoneInfo();
					}
					
					if(recharge.getRecharge_inputphone().getText().toString().length() == 0)
					{
						MyApplication.writeLog("QUERY CLEAR");
						recharge.getRecharge_phonelocation().setText("");
						recharge.getRecharge_phonefare_money().setText("");
						recharge.getRecharge_phonefare_money_old().setText("");
					}
				}
			});
        	
        	recharge.getRecharge_phonefare_btn().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				
				@Override
				public void onRepeatClick(View sender){
					
				}
				
				@Override
				public void onClick(View sender) 
				{
					// With no thirdurl in the pay order response, the button does nothing, with no
					// message.
					if(HttpManager.getInstance().getPayOrderResponse().getThirdurl() != null)
					{
						// Paying needs a prior successful query for the number in the field; its goods
						// value, name and IDs are reused below.
						if(HttpManager.getInstance().getInquireResponse() == null
								|| !recharge.getRecharge_inputphone().getText().toString().trim().equals(queriedPhone))
						{
							ToastUtils.showToast(context, "unicom_mark_recharge_notelephone");
						}
						else
						{
							// The progress dialog stays up until the pay request fails or the
							// payment flow reports back.
							ProcessDialogUtils.getInstance().show(context,"正在请求服务器...");
							
							xiangzhuan_apipayBean apipayRequest = new xiangzhuan_apipayBean();
							apipayRequest.setBody(ResourceUtils.getInstance().getString("unicom_mark_recharge_recharge") + recharge.getRecharge_inputphone().getText().toString().trim());
							apipayRequest.setGameAccount(recharge.getRecharge_inputphone().getText().toString().trim());
							// Goods value and subject come from the last inquire response, which
							// the check above ties to the number now in the field.
							apipayRequest.setGoodsValue(HttpManager.getInstance().getInquireResponse().getGoodsValue());
							apipayRequest.setNotifyURL(HttpManager.getInstance().getPayOrderResponse().getCallbackurl());
							apipayRequest.setPtOrderNo(HttpManager.getInstance().getPayOrderResponse().getOrderid());
							apipayRequest.setSubject(HttpManager.getInstance().getInquireResponse().getGoodsName());
							// Signed after all fields are set, so the signature covers the final
							// values.
							apipayRequest.signSelf();
							
							HttpManager.getInstance().requestXiangzhuanPay(context, apipayRequest, new HttpManagerInterface() {
								
								@Override
								public void onResult(int type, String msg) 
								{
									// Only type 1 with a response code of 0 goes on to payment;
									// every other outcome closes the progress dialog and shows the
									// request error toast.
									if(1 == type)
									{
										if(HttpManager.getInstance().getApipayResponse().getCode() == 0)
										{
											OtherPayMananger.getInstance().pay(context, HttpManager.getInstance().getApipayResponse().getPayinfo(), new OtherPayMananger.OtherPayReusltListener() {
												
												@Override
												public void onResult(int resultStatus, String memo) 
												{
													// The progress dialog closes on every payment
													// result, but only status 1 goes on. Any other
													// status leaves this dialog open with no message.
													ProcessDialogUtils.getInstance().dismiss(context);
													if(1 == resultStatus)
													{
														xiangzuan_notifyRequestBean notifyRequest = new xiangzuan_notifyRequestBean();
														notifyRequest.setOrderid(HttpManager.getInstance().getPayOrderResponse().getOrderid());
														notifyRequest.setCityName(HttpManager.getInstance().getInquireResponse().getCityName());
														notifyRequest.setGoodsId(HttpManager.getInstance().getInquireResponse().getGoodsId());
														notifyRequest.setGoodsName(HttpManager.getInstance().getInquireResponse().getGoodsName());
														// The price string is read as an exact decimal and
														// scaled by 100, e.g. "9.98" gives 998. A null or
														// non-numeric value throws here.
														notifyRequest.setGoodsSale(new BigDecimal(HttpManager.getInstance().getInquireResponse().getGoodsSale()).movePointRight(2).intValue());
														// The face value is scaled by 100 in the same way as
														// the sale price above.
														notifyRequest.setGoodsValue(new BigDecimal(HttpManager.getInstance().getInquireResponse().getGoodsValue()).movePointRight(2).intValue());
														notifyRequest.setIspName(HttpManager.getInstance().getInquireResponse().getIspName());
														notifyRequest.setProvinceName(HttpManager.getInstance().getInquireResponse().getProvinceName());
														notifyRequest.setUsercode(recharge.getRecharge_inputphone().getText().toString().trim());
														
														// The notify result is ignored; 3 is reported and
														// the dialog closes whether or not the notify
														// succeeds.
														HttpManager.getInstance().requestXiangzhuanNotify(context, notifyRequest, new HttpManagerInterface() {
															
															@Override
															public void onResult(int type, String msg) {
																
															}
														});
														
														
														callback.onResult(3);
														//关闭自己的窗口
														dismiss();
													}
												}
											});
										}
										else
										{
											ProcessDialogUtils.getInstance().dismiss(context);
											//请求失败提示
											ToastUtils.showToast(context, "unicom_error_requesterror");
										}
									}
									else
									{
										ProcessDialogUtils.getInstance().dismiss(context);
										//请求失败提示
										ToastUtils.showToast(context, "unicom_error_requesterror");
									}
								}
							});
						}
					}
				}
			}));
        	
        	
        	pageBean.getOtherpay_p_frame().addView(rechargeView);
        	
        	
        	setContentView(viewTree);
            setCanceledOnTouchOutside(false);
        }
	}
	
	//查询手机号相关信息
	private void queryPhoneInfo()
	{
		// With no selecturl in the pay order response, nothing is queried and the displayed values
		// stay as they are.
		if(HttpManager.getInstance().getPayOrderResponse().getSelecturl() != null)
		{
			ProcessDialogUtils.getInstance().show(context,"正在请求服务器...");
			// Cleared before sending, so pressing pay while a query is in flight, or after it
			// fails, is refused by the queriedPhone check.
			queriedPhone = null;
			// Captured now, so queriedPhone records the number that was actually sent even if the
			// field changes before the answer arrives.
			final String phone = recharge.getRecharge_inputphone().getText().toString().trim();
			xiangzuan_inquireBean  inquireRequest = new xiangzuan_inquireBean();
			inquireRequest.setGameAccount(phone);
			// Sends the value of the grid item currently selected, so the quoted prices depend on
			// both the number and the chosen amount.
			inquireRequest.setGoodsValue(((FeeGridAdapter)recharge.getRecharge_gridview().getAdapter()).getSelectedValue());
			inquireRequest.signSelf();
			HttpManager.getInstance().requestXiangzhuanInquire(context, inquireRequest, new HttpManagerInterface() {
				
				@Override
				public void onResult(int type, String msg) 
				{
					ProcessDialogUtils.getInstance().dismiss(context);
					if(1 == type)
					{
						//解析返回结构，显示或者提示无信息
						if(HttpManager.getInstance().getInquireResponse() != null)
						{
							// The view updates and the queriedPhone assignment are posted through
							// UniPay's handler rather than made in the callback itself.
							UniPay.getInstance().handler.post(new Runnable() {
								@Override
								public void run() 
								{
									queriedPhone = phone;
									if(HttpManager.getInstance().getInquireResponse().getProvinceName().equals(HttpManager.getInstance().getInquireResponse().getCityName())){
										recharge.getRecharge_phonelocation().setText(HttpManager.getInstance().getInquireResponse().getCityName()+ HttpManager.getInstance().getInquireResponse().getIspName());
									} else {
										recharge.getRecharge_phonelocation().setText(HttpManager.getInstance().getInquireResponse().getProvinceName()
												+ HttpManager.getInstance().getInquireResponse().getCityName()+ HttpManager.getInstance().getInquireResponse().getIspName());
									}	
									
									// The sale price goes in the red field. The original value
									// goes in the field given a strike-through paint flag in
									// initViews.
									recharge.getRecharge_phonefare_money().setText(HttpManager.getInstance().getInquireResponse().getGoodsSale());
									recharge.getRecharge_phonefare_money_old().setText(HttpManager.getInstance().getInquireResponse().getGoodsValue());
									
								}
							});
						}
						else
						{//不支持的地区显示
							UniPay.getInstance().handler.post(new Runnable() {
								@Override
								public void run() 
								{
									recharge.getRecharge_phonelocation().setText("");
									recharge.getRecharge_phonefare_money().setText("");
									recharge.getRecharge_phonefare_money_old().setText("");
								}
							});
							ToastUtils.showToast(context, "unicom_mark_recharge_unsupport");
						}
					
					}
					else
					{
						//请求失败提示
						ToastUtils.showToast(context, "unicom_error_requesterror");
					}
					
				}
			});
		}
	}
	
	
	/**
	 * As in the confirmation dialog, the first back key press is consumed and does nothing, so the
	 * user leaves through the top-left button, which reports 2.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
