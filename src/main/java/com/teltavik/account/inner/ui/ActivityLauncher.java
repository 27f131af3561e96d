package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts an account page from any context; outside an activity it needs a new task.
 */
public class ActivityLauncher {

    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
