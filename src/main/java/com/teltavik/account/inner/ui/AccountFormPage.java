package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.teltavik.account.inner.RegisterApi;

/**
 * Password login page (code 18) or manual registration page (code 25). Success sends result 0,
 * if none was sent yet, and finishes the page; a failure is toasted and the page stays.
 */
public class AccountFormPage extends BasePage {

    private boolean register;
    private AccountFormLayout layoutBuilder = new AccountFormLayout();

    private RegisterApi.RegisterCallback resultListener = new RegisterApi.RegisterCallback() {
        @Override
        public void onResult(int code, String msg, int flags) {
            hideLoading();
            if (code == 0) {
                Toast.makeText(getActivity(), register ? "恭喜您，注册成功啦" : "恭喜您，登录成功", Toast.LENGTH_SHORT).show();
                if (!getResultHandler().isResultSent(getActivity())) {
                    getResultHandler().sendResult(0);
                }
                finishPage();
            } else {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public AccountFormPage(Activity activity, boolean register) {
        super(activity);
        this.register = register;
    }

    /**
     * Leaving by the back key reports the cancel, as the login dialog's 取消 does.
     */
    @Override
    public boolean onBackPressed_() {
        if (!getResultHandler().isResultSent(getActivity())) {
            getResultHandler().sendResult(-4);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContent(layoutBuilder.createView(getActivity(), register ? "注册" : "登录"));
        setTitleText(register ? "手动注册" : "账号密码登录");
        setSubTitleText("");
        layoutBuilder.getSubmitButton().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (register) {
                    showLoading("注册中...");
                    getAccountService().register(layoutBuilder.getMobile(), layoutBuilder.getPassword(), resultListener);
                } else {
                    showLoading("登录中...");
                    getAccountService().passwordLogin(layoutBuilder.getMobile(), layoutBuilder.getPassword(), resultListener);
                }
            }
        });
    }
}
