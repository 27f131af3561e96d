/*
 * Filters clicks by time: a click at least REPEAT_INTERVAL ms after the last accepted one goes to
 * onClick, and an earlier one goes to onRepeatClick.
 */
package com.teltavik.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：一次点击交给 onClick，短时间内的重复点击交给 onRepeatClick
 */
public class MyButtonClickListener implements View.OnClickListener {

	public interface MyProxyListener {
		void onClick(View v);

		void onRepeatClick(View v);
	}

	private static final long REPEAT_INTERVAL = 1000;

	private final MyProxyListener listener;
	/**
	 * Starts at minus one interval so the very first click is always accepted, even when
	 * elapsedRealtime is still below 1000.
	 */
	private long lastClickTime = -REPEAT_INTERVAL;

	public MyButtonClickListener(MyProxyListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < REPEAT_INTERVAL) {
			listener.onRepeatClick(v);
		} else {
			// Only accepted clicks move the window; for example, clicks at 0, 600 and 1100 ms give
			// accepted, repeat, accepted.
			lastClickTime = now;
			listener.onClick(v);
		}
	}
}
