/*
 * Every code opens the same AccountActivity; the code goes only into the int extra EXTRA_PAGE, so
 * the choice of page lies with whoever reads that extra.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Intents of the account activity. The code names the page: 18 password login, 23 user agreement,
 * 25 manual registration; any other code the unified account page.
 */
public class IntentFactory {
    public static final String EXTRA_PAGE = "account_page";

    public static Intent createIntent(Context context, int code) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra(EXTRA_PAGE, code);
        return intent;
    }
}
