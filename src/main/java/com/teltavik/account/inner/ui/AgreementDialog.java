package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ScrollView;

/**
 * The user agreement over the login dialog; closing it returns there.
 */
public class AgreementDialog extends TitledDialog {

    public AgreementDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getOwnerContext());
        scrollView.addView(new UserAgreementView().buildView(getOwnerContext()));
        setContentView(scrollView);
        setTitle("服务协议");
        setCancelButtonText("关闭");
    }
}
