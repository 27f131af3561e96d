/*
 * Landscape form of the other-payment dialog, with the same content.
 */
package com.teltavik.ui;

import android.content.Context;

/**
 * 其它支付方式(横屏): 与竖屏相同的选择, 全屏显示
 */
public class Otherpay_LDialog extends Otherpay_PDialog {

	/**
	 * The fullScreen argument is ignored; true is always passed up.
	 */
	public Otherpay_LDialog(Context context, boolean fullScreen, Object extra, DialogCallBack callBack) {
		super(context, true, extra, callBack);
	}
}
