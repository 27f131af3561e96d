/*
 * Base dialog for the account screens: the constructor drops the title feature and ignores touches
 * outside the dialog. Subclasses call showLoading before a request and hideLoading in its
 * callback, and at most one loading dialog is held at a time.
 */
package com.teltavik.account.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.teltavik.account.inner.RegisterApi;
import com.teltavik.account.inner.ResultHandler;

/**
 * Base of the account dialogs that set their own content: keeps the context, shows a loading
 * dialog while a request runs, and gives the sign-in service and the result handler.
 */
public class ContentDialog extends Dialog {

    protected Context context;
    private LoadingDialog loadingDialog;
    private RegisterApi accountService;

    public ContentDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    protected void showLoading(String message) {
        // Closing any earlier loading dialog first keeps only one on screen; without this, a
        // second call would leave the first one showing with nothing left to close it.
        hideLoading();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected ResultHandler getResultHandler() {
        return ResultHandler.getInstance();
    }

    protected RegisterApi getAccountService() {
        if (accountService == null) {
            accountService = new RegisterApi(context);
        }
        return accountService;
    }
}
