package com.teltavik.account.inner;

import android.content.Context;

import com.teltavik.log.LogUtils;

/**
 * Account screen statistics, recorded through the SDK's event log.
 */
public class AccountStats {

    public static void onEvent(Context context, int eventId, int value) {
        LogUtils.recordEvent(context, "", String.valueOf(eventId), "", String.valueOf(value));
    }

    /**
     * One-key register/login outcome: code and flags, and the time since the request started.
     */
    public static void onRegisterResult(Context context, int code, int flags, long startTime) {
        LogUtils.recordEvent(context, "", "707", code + ":" + flags,
                String.valueOf(System.currentTimeMillis() - startTime));
    }
}
