/*
 * Keeps at most one blocking progress dialog. It is created, updated and dismissed only through
 * posts to UniPay's main-thread handler, so show and dismiss may be called from any thread and
 * take effect in call order.
 */
package com.teltavik.unipay_sdk;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求服务器时的等待框
 */
public class ProcessDialogUtils {
	private static ProcessDialogUtils instance;
	private ProgressDialog dialog;

	public static synchronized ProcessDialogUtils getInstance() {
		if (instance == null) {
			instance = new ProcessDialogUtils();
		}
		return instance;
	}

	public void show(final Context context, final String msg) {
		UniPay.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				// A second show while one dialog is visible only replaces the text, so the first
				// caller's context keeps owning the window.
				if (dialog != null && dialog.isShowing()) {
					dialog.setMessage(msg);
					return;
				}
				dialog = new ProgressDialog(context);
				dialog.setMessage(msg);
				dialog.setCancelable(false);
				dialog.show();
			}
		});
	}

	public void dismiss(Context context) {
		UniPay.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Cleared even when nothing is showing, so the next show always builds a fresh
				// dialog.
				dialog = null;
			}
		});
	}
}
