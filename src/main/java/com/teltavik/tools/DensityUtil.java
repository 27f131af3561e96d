/*
 * Caches the display density in a static field, which stays 1 until init runs with a context.
 */
package com.teltavik.tools;

import android.content.Context;

/**
 * 屏幕密度，界面建立前用 init 读取
 */
public class DensityUtil {

	public static float density = 1f;

	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}
}
