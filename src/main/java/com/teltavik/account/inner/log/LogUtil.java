package com.teltavik.account.inner.log;

import android.util.Log;

/**
 * Debug log of the account screens.
 */
public class LogUtil {
    private static final String TAG = "AccountSdk";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
