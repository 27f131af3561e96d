package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * The SDK's account activity. It hosts the page the intent's code names (see IntentFactory) and
 * hands it the back key.
 */
public class AccountActivity extends Activity {

    private BasePage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int code = getIntent().getIntExtra(IntentFactory.EXTRA_PAGE, 0);
        if (code == 18) {
            page = new AccountFormPage(this, false);
        } else if (code == 25) {
            page = new AccountFormPage(this, true);
        } else if (code == 23) {
            page = new AgreementPage(this);
        } else {
            page = new UnifiedAccountPage(this);
        }
        page.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (!page.onBackPressed_()) {
            super.onBackPressed();
        }
    }
}
