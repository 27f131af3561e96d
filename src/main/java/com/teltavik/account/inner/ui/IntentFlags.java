/*
 * Adds the no-animation flag to the given intent and keeps any flags it already has.
 */
package com.teltavik.account.inner.ui;

import android.content.Intent;

/**
 * Flags of a page that replaces the current one: it opens without the transition animation.
 */
public class IntentFlags {

    public static void apply(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }
}
