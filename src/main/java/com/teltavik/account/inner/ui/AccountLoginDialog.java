/*
 * Shows a titled login dialog built from AccountLoginLayout and reports the outcome through the
 * callback kept in LoginOptions. The one-key button calls oneKeyRegister behind a loading
 * indicator. On success a one-second TimedMessageDialog appears, and when it closes the caller
 * gets code 0 and this dialog closes. On failure a toast and a ChoiceDialog offer a retry or the
 * manual path. The password-login and manual-register links replace this dialog with another
 * dialog built from the same options. Cancelling reports code -4.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.teltavik.account.inner.RegisterApi;

public class AccountLoginDialog extends TitledDialog {

    private AccountLoginLayout layoutBuilder;
    private LoginOptions options;

    /**
     * Called when oneKeyRegister answers. Code 0 is success, and its flags go on to choose the
     * success wording. Any other code shows msg as a short toast before the choice dialog opens.
     */
    private RegisterApi.RegisterCallback resultListener = new RegisterApi.RegisterCallback() {
        @Override
        public void onResult(int code, String msg, int flags) {
            // Registration failure offers a retry or the manual registration dialog.
            AccountLoginDialog.this.hideLoading();
            // Loading is hidden before the branch, so it closes whichever code comes back.
            if (code == 0) {
                showResultToast(flags);
            } else {
                Toast.makeText(AccountLoginDialog.this.getOwnerContext(), msg, Toast.LENGTH_SHORT).show();
                new ChoiceDialog(AccountLoginDialog.this.getOwnerContext(), dialogListener).show();
            }
        }
    };
    /**
     * Attached to the success message dialog. When that dialog closes, by its 1000 ms timer or
     * otherwise, the caller receives code 0 and this dialog closes as well.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            AccountLoginDialog.this.options.notifyCallback(0, "登录成功");
            AccountLoginDialog.this.dismiss();
        }
    };
    /**
     * Positive retries the one-key call with the same resultListener. Negative leaves for the
     * manual-register dialog.
     */
    private ChoiceDialog.ChoiceListener dialogListener = new ChoiceDialog.ChoiceListener() {
        @Override
        public void onPositive() {
            startRegister();
        }

        @Override
        public void onNegative() {
            openManualRegisterDialog();
        }
    };

    /**
     * options must not be null, because its context is read at once for the base dialog.
     */
    public AccountLoginDialog(LoginOptions options) {
        super(options.getContext());
        this.options = options;
        this.layoutBuilder = new AccountLoginLayout();
    }

    public static AccountLoginDialog create(Context context,
                                            TitledDialog.Callback loginListener,
                                            boolean isCancelable) {
        LoginOptions loginOptions = new LoginOptions(context, isCancelable, loginListener);
        return new AccountLoginDialog(loginOptions);
    }

    /**
     * Bit 0x1 of flags picks the registration wording. For example, flags 3 gives the registration
     * text and flags 2 gives the login text. The dialog has no sub message and closes itself after
     * 1000 ms.
     */
    private void showResultToast(int flags) {
        String message = (flags & 0x1) != 0 ? "恭喜您，注册成功啦" : "恭喜您，登录成功";
        TimedMessageDialog dialog = new TimedMessageDialog(getOwnerContext(), message, null, 1000L);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * Loading stays up until resultListener calls hideLoading. A retry from ChoiceDialog re-enters
     * here.
     */
    private void startRegister() {
        showLoading("注册中...");
        getAccountService().oneKeyRegister(resultListener);
    }

    /**
     * Shows the next dialog before dismissing this one. Both dialogs share options, so the
     * caller's callback and cancelable flag carry over.
     */
    private void openPasswordLoginDialog() {
        new ForgotPasswordDialog(options).show();
        dismiss();
    }

    private void openManualRegisterDialog() {
        new PasswordRecoveryDialog(options).show();
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // do nothing, interception backPressed key.
    }

    @Override
    protected void onCancel() {
        // The caller hears -4 before the base cancel handling runs.
        options.notifyCallback(-4, "用户取消登录");
        super.onCancel();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Built first because the layout's getters return null until createView has run, and every
        // listener below depends on them.
        View view = layoutBuilder.createView(getOwnerContext());
        // Scrolls like the agreement, so every action can be reached on a short screen.
        ScrollView scrollView = new ScrollView(getOwnerContext());
        scrollView.addView(view);
        setContentView(scrollView);

        // The layout creates the red tip hidden; this dialog is where it is switched on.
        layoutBuilder.setTipVisible(true);

        setTitle("统一账户登录");
        // A non-cancelable dialog hides its cancel button. Together with the ignored back key,
        // that leaves only the panel's actions.
        if (!options.isCancelable()) {
            setCancelButtonVisible(false);
        } else {
            setCancelButtonText("取消");
        }

        layoutBuilder.getOneKeyButton().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AccountLoginDialog.this.startRegister();
            }
        });

        layoutBuilder.getPasswordLoginView().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AccountLoginDialog.this.openPasswordLoginDialog();
            }
        });

        layoutBuilder.getManualRegisterText().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AccountLoginDialog.this.openManualRegisterDialog();
            }
        });

        layoutBuilder.getAgreementText().setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                new AgreementDialog(AccountLoginDialog.this.getOwnerContext()).show();
            }
        });
    }

    /**
     * Carries the context, the cancel flag and the result callback from this dialog to the dialogs
     * it opens.
     */
    public static class LoginOptions {
        private Context context;
        private boolean cancelable;
        private TitledDialog.Callback callback;

        public LoginOptions(Context context, boolean cancelable, TitledDialog.Callback callback) {
            this.context = context;
            this.cancelable = cancelable;
            this.callback = callback;
        }

        public Context getContext() {
            return context;
        }

        /**
         * With a null callback the result is dropped without error.
         */
        public void notifyCallback(int code, String msg) {
            if (this.callback != null) {
                this.callback.onResult(code, msg);
            }

        }

        public boolean isCancelable() {
            return cancelable;
        }
    }
}
