package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;

/**
 * The user agreement page (code 23); back returns to the page that opened it.
 */
public class AgreementPage extends BasePage {

    public AgreementPage(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(new UserAgreementView().buildView(getActivity()));
        setPageContent(scrollView);
        setTitleText("服务协议");
        setSubTitleText("");
    }
}
