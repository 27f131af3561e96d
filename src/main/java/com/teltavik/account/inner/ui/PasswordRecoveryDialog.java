/*
 * Reuses the form, listener and cancel handling of ForgotPasswordDialog and changes only the texts
 * and the request, so a registration result or a cancel reaches the same LoginOptions callback.
 */
package com.teltavik.account.inner.ui;

import com.teltavik.account.inner.RegisterApi;

/**
 * Manual registration dialog (mobile number and a new password) opened from AccountLoginDialog;
 * it reports like the password login dialog.
 */
public class PasswordRecoveryDialog extends ForgotPasswordDialog {

    public PasswordRecoveryDialog(AccountLoginDialog.LoginOptions options) {
        super(options);
    }

    @Override
    protected String getTitleText() {
        return "手动注册";
    }

    @Override
    protected String getSubmitText() {
        return "注册";
    }

    @Override
    protected String getSuccessText() {
        return "恭喜您，注册成功啦";
    }

    @Override
    protected void submit(String mobile, String password, RegisterApi.RegisterCallback callback) {
        showLoading("注册中...");
        // The callback passed in is the parent's resultListener, so a success shows this class's
        // getSuccessText.
        getAccountService().register(mobile, password, callback);
    }
}
