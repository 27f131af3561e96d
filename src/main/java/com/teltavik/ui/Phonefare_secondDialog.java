/*
 * Shows a two-button confirmation dialog whose text and button behaviour depend on the Type given
 * at construction. The constructor logs a per-type event, then initViews inflates the layout,
 * styles it and wires both buttons. Both click handlers read the shared type field: they log an
 * event, may set the pay mode in MultimodeConfig, report a result code through DialogCallBack and
 * dismiss. Because outside touches and the first back key press are both ignored, only the two
 * buttons close the dialog.
 */
package com.teltavik.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.ui.beans.PhonefareSecondBean;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

public class Phonefare_secondDialog extends Dialog
{
	/**
	 * Selects the message, the confirm label and the click handling; buy and buyAfterSet differ
	 * only in that buyAfterSet also shows the extra setting line.
	 */
	public enum Type
	{
		buy,
		cancel,
		unsub,//退订
		buyAfterSet
	}
	
	/**
	 * Receives the result code from either button: 9 or 11 from confirm, 2 from cancel.
	 */
	private DialogCallBack callback;
	private Context context;
	/**
	 * Read by the constructor and both click handlers, so it must be set before initViews runs.
	 */
	private Type type;
	
	public Phonefare_secondDialog(Context ctx,Type type,DialogCallBack callback)
	{
		super(ctx, android.R.style.Theme_Dialog);
		this.context = ctx;
		this.callback = callback;
		this.type = type;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// buyAfterSet has no branch here, so opening that variant logs no event.
		if(type == Type.buy)
			LogUtils.recordEvent(context, "", "1038", "", "");
		else if(type == Type.unsub)
			LogUtils.recordEvent(context, "", "1039", "", "");
		else if(type == Type.cancel)
			LogUtils.recordEvent(context, "", "4008", "", "");
		// Runs last in the constructor because the views read type, which was assigned above.
		initViews();
	}
	
	private void initViews()
	{
		int color_darkword = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
		int color_gray = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
		int color_white = PackageResourceUtils.getInstance().getColor("unicom_color_white");
		View viewTree = PackageResourceUtils.getInstance().inflateLayout(context, "phonefare_second");
        final PhonefareSecondBean beans = new PhonefareSecondBean();
        PackageResourceUtils.getInstance().bindViews(beans, viewTree);
		
		getWindow().setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));
		
		ResourceUtils.getInstance().setResource(beans.getPhonefare_second_dialog_title(), "unicom_mark_second_title");
		beans.getPhonefare_second_dialog_title().setTextColor(color_darkword);
		
		beans.getPhonefare_second_dialog_topline().setBackgroundColor(color_gray);
		
		beans.getPhonefare_second_dialog_message().setTextColor(color_darkword);
		
		ResourceUtils.getInstance().setPressedSelector(beans.getPhonefare_second_dialog_cancel(), "unicom_greybutton", "unicom_greybutton_press");
		ResourceUtils.getInstance().setResource(beans.getPhonefare_second_dialog_cancel(), "unicom_mark_cancel");
		
		beans.getPhonefare_second_dialog_cancel().setTextColor(color_darkword);
		
		ResourceUtils.getInstance().setPressedSelector(beans.getPhonefare_second_dialog_ensure(), "unicom_greenbutton", "unicom_greenbuttonpress");
		beans.getPhonefare_second_dialog_ensure().setTextColor(color_white);
		
		// Hidden by default; only the buyAfterSet branch below makes it visible.
		beans.getPhonefare_second_dialog_message_setting().setVisibility(View.GONE);
		beans.getPhonefare_second_dialog_message_setting().setText("设置成功");
		
		if(type == Type.buy)
		{
			ResourceUtils.getInstance().setResource(beans.getPhonefare_second_dialog_message(), "unicom_mark_second_toast");
			ResourceUtils.getInstance().setResource(beans.getPhonefare_second_dialog_ensure(), "unicom_mark_ensure");
		}
		else if(type == Type.unsub)
		{
			ResourceUtils.getInstance().setResource(beans.getPhonefare_second_dialog_message(), "unicom_mark_tuiding_desc");
			ResourceUtils.getInstance().setResource(beans.getPhonefare_second_dialog_ensure(), "unicom_mark_ensuretuiding");
		}
		else if(type == Type.cancel)
		{
			ResourceUtils.getInstance().setResource(beans.getPhonefare_second_dialog_message(), "unicom_mark_cancel_desc");
			ResourceUtils.getInstance().setResource(beans.getPhonefare_second_dialog_ensure(), "unicom_mark_payagain");
		}
		else if (type == Type.buyAfterSet) {
			beans.getPhonefare_second_dialog_message_setting().setVisibility(View.VISIBLE);
			ResourceUtils.getInstance().setResource(beans.getPhonefare_second_dialog_message(), "unicom_mark_second_toast");
			ResourceUtils.getInstance().setResource(beans.getPhonefare_second_dialog_ensure(), "unicom_mark_ensure");
		}
		
		
		// Repeated clicks go to the empty onRepeatClick, so only onClick acts.
		beans.getPhonefare_second_dialog_ensure().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onRepeatClick(View sender) {
			}
			
			@Override
			public void onClick(View sender) {
				// For buy and buyAfterSet, confirm sets pay mode 1 before reporting 9, so the mode
				// is already set when the callback runs.
				if(type == Type.buy || type == Type.buyAfterSet)
				{
					LogUtils.recordEvent(context, "", "1026", "", "");
					MultimodeConfig.setPayMode(1);
					callback.onResult(9);
				}
				else if(type == Type.unsub)
				{
					LogUtils.recordEvent(context, "", "1040", "", "");
					//退订
					callback.onResult(11);
				}
				else if(type == Type.cancel)
				{
					// For cancel, confirm only logs and dismisses; the callback is not called.
					LogUtils.recordEvent(context, "", "1004", "", "");
					
				}
				
				dismiss();
			}
		}));
		// For every type, cancel reports 2 and dismisses. Only the buy types also reset the pay
		// mode to 0, undoing what confirm would set.
		beans.getPhonefare_second_dialog_cancel().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onRepeatClick(View sender) {
			}
			
			@Override
			public void onClick(View sender) {
				if(type == Type.buy || type == Type.buyAfterSet)
				{
					MultimodeConfig.setPayMode(0);
					LogUtils.recordEvent(context, "", "1027", "", "");
				}
				else if(type == Type.unsub)
				{
					LogUtils.recordEvent(context, "", "1041", "", "");
				}
				else if(type == Type.cancel)
				{
					LogUtils.recordEvent(context, "", "1003", "", "");
				}
				callback.onResult(2);
				dismiss();
			}
		}));
		
		setContentView(viewTree);
		// Together with onKeyDown below, this means the dialog can be closed only through its
		// buttons.
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Consumes the first back key press so it does nothing. Presses with a repeat count above
	 * zero, and all other keys, go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
