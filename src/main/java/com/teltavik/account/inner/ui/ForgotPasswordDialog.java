/*
 * Password login form inside a titled dialog. A click on the submit button passes the mobile
 * number and password to submit, which shows the loading dialog and starts the request;
 * resultListener closes the loading dialog when the result arrives. Subclasses change the texts
 * and the request by overriding the four protected methods.
 */
package com.teltavik.account.inner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.teltavik.account.inner.RegisterApi;

/**
 * Password login dialog opened from AccountLoginDialog. It reports through the same LoginOptions:
 * 0 after a successful login, -4 on cancel.
 */
public class ForgotPasswordDialog extends TitledDialog {

    protected AccountLoginDialog.LoginOptions options;
    protected AccountFormLayout layoutBuilder = new AccountFormLayout();

    private RegisterApi.RegisterCallback resultListener = new RegisterApi.RegisterCallback() {
        @Override
        public void onResult(int code, String msg, int flags) {
            hideLoading();
            // Code 0 is success and leads to the toast, the callback with 0 and the dismiss. Any
            // other code only shows the server's message and keeps the form open for another try.
            if (code == 0) {
                Toast.makeText(getOwnerContext(), getSuccessText(), Toast.LENGTH_SHORT).show();
                options.notifyCallback(0, msg);
                dismiss();
            } else {
                Toast.makeText(getOwnerContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public ForgotPasswordDialog(AccountLoginDialog.LoginOptions options) {
        super(options.getContext());
        this.options = options;
    }

    protected String getTitleText() {
        return "账号密码登录";
    }

    protected String getSubmitText() {
        return "登录";
    }

    protected String getSuccessText() {
        return "恭喜您，登录成功";
    }

    protected void submit(String mobile, String password, RegisterApi.RegisterCallback callback) {
        showLoading("登录中...");
        getAccountService().passwordLogin(mobile, password, callback);
    }

    @Override
    public void onBackPressed() {
        // Leaving goes through the cancel button only, as in AccountLoginDialog.
    }

    @Override
    protected void onCancel() {
        // Reported before the dialog closes, so the caller learns of the cancel; onBackPressed
        // does nothing, so this button is the only way out.
        options.notifyCallback(-4, "用户取消登录");
        super.onCancel();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(layoutBuilder.createView(getOwnerContext(), getSubmitText()));
        setTitle(getTitleText());
        // options.isCancelable decides whether the title bar shows the cancel button at all.
        setCancelButtonVisible(options.isCancelable());
        layoutBuilder.getSubmitButton().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                submit(layoutBuilder.getMobile(), layoutBuilder.getPassword(), resultListener);
            }
        });
    }
}
