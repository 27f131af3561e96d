/*
 * A plain dialog version of the unified login panel that reports statistics for each action. The
 * one-key button records its start time and calls oneKeyRegister. resultListener logs and reports
 * the outcome, then shows a one-second success message or a toast and ChoiceDialog on failure.
 * When the success message closes, result 0 is sent unless one was already sent. The password,
 * manual-register and agreement links each start an activity from an IntentFactory code, and the
 * first two close this dialog first.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountStats;
import com.teltavik.account.inner.RegisterApi;
import com.teltavik.account.inner.log.LogUtil;

public class UnifiedAccountDialog extends ContentDialog {

    private AccountLoginLayout layoutBuilder;
    private Button oneKeyButton;
    private TextView agreementText;
    private View passwordLoginView;
    private TextView manualRegisterText;

    /**
     * Set just before each oneKeyRegister call and passed to onRegisterResult along with the code
     * and flags.
     */
    private long startTime;

    private RegisterApi.RegisterCallback resultListener = new RegisterApi.RegisterCallback() {
        @Override
        public void onResult(int code, String errmsg, int flags) {
            // Logs every answer, including failures, before anything else runs.
            LogUtil.debug(String.format("[mOnOneKeyRegisterResultListener.onResult] code(%d), errmsg(%s), flags(%d)",
                    code, errmsg, flags));

            // Reported before loading is hidden, for both success and failure.
            AccountStats.onRegisterResult(context, code, flags, startTime);

            hideLoading();
            if (code == 0) {
                showResultToast(flags);
            } else {
                Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                new ChoiceDialog(context, dialogListener).show();
            }
        }
    };

    /**
     * Runs after this dialog is already dismissed by showResultToast. The isResultSent check keeps
     * a result from being sent twice for the same context.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (!getResultHandler().isResultSent(context)) {
                getResultHandler().sendResult(0);
            }
            UnifiedAccountDialog.this.dismiss();
        }
    };

    private ChoiceDialog.ChoiceListener dialogListener = new ChoiceDialog.ChoiceListener() {
        @Override
        public void onPositive() {
            // A retry and a switch to the manual page are reported as separate events, 748 and
            // 749.
            AccountStats.onEvent(context, 748, 0);
            UnifiedAccountDialog.this.startRegister();
        }

        @Override
        public void onNegative() {
            AccountStats.onEvent(context, 749, 0);
            UnifiedAccountDialog.this.openRegisterPage();
        }
    };

    public UnifiedAccountDialog(Context context) {
        super(context);
        layoutBuilder = new AccountLoginLayout();
    }

    private void showResultToast(int flags) {
        // Bit 0x1 of flags selects the registration wording. For example, flags 1 shows it and
        // flags 0 shows the login wording.
        String message = (flags & 0x1) != 0 ? "恭喜您，注册成功啦" : "恭喜您，登录成功";
        TimedMessageDialog dialog = new TimedMessageDialog(context, message, null, 1000L);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        // Unlike AccountLoginDialog, this dialog closes as soon as the success message is shown,
        // without waiting for it to close.
        dismiss();
    }

    private void startRegister() {
        showLoading("注册中...");
        // Recorded after the loading indicator is shown and just before the call, so a retry
        // restarts the timing.
        startTime = System.currentTimeMillis();
        getAccountService().oneKeyRegister(resultListener);
    }

    private void openRegisterPage() {
        dismiss();
        // Dismisses first, then starts the activity that IntentFactory builds for code 25.
        Intent intent = IntentFactory.createIntent(context, 25);
        ActivityLauncher.start(context, intent);
    }

    private void openLoginPage() {
        dismiss();
        Intent intent = IntentFactory.createIntent(context, 18);
        // Code 18 is the only intent here that gets IntentFlags applied before starting.
        IntentFlags.apply(intent);
        ActivityLauncher.start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScrollView scrollView = new ScrollView(context);
        // The panel's getters only return views after this createView call, so the listeners below
        // depend on this order.
        scrollView.addView(layoutBuilder.createView(context));
        setContentView(scrollView);
        oneKeyButton = layoutBuilder.getOneKeyButton();
        agreementText = layoutBuilder.getAgreementText();
        manualRegisterText = layoutBuilder.getManualRegisterText();
        passwordLoginView = layoutBuilder.getPasswordLoginView();

        // Each click is reported with its own event code before the action runs.
        oneKeyButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // 普通注册/登录-一键注册/登录
                AccountStats.onEvent(context, 708, 0);
                UnifiedAccountDialog.this.startRegister();
            }
        });

        manualRegisterText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AccountStats.onEvent(context, 709, 0);
                UnifiedAccountDialog.this.openRegisterPage();
            }
        });

        passwordLoginView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AccountStats.onEvent(context, 710, 0);
                UnifiedAccountDialog.this.openLoginPage();
            }
        });

        agreementText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Opens the agreement activity without dismissing this dialog.
                Intent intent = IntentFactory.createIntent(context, 23);
                ActivityLauncher.start(context, intent);
            }
        });

        // Reported once per onCreate, after every listener is attached.
        AccountStats.onEvent(context, 705, 0);
    }
}
