/*
 * Shows a toast from any thread. The text is first tried as the name of a string resource in the
 * app's own package, and the chosen message is then posted to the main looper, where the toast is
 * made and shown.
 */
package com.teltavik.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示：文字可以是字符串资源名，也可以是直接显示的文字；任何线程都可调用
 */
public class ToastUtils {

	public static void showToast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	private static void show(final Context context, String text, final int duration) {
		int id = context.getResources().getIdentifier(text, "string", context.getPackageName());
		// getIdentifier returns 0 when no string resource has that name, so the text is shown
		// unchanged.
		final String message = id != 0 ? context.getString(id) : text;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, duration).show();
			}
		});
	}
}
