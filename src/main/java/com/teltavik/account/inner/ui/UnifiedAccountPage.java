/*
 * A full-page version of the unified login panel, hosted by an Activity through BasePage. It runs
 * the same one-key flow as UnifiedAccountDialog: it records the start time, calls oneKeyRegister,
 * reports the outcome, and shows a one-second success message or a toast and ChoiceDialog on
 * failure. The page finishes only when that message closes, after result 0 has been sent if it was
 * not already sent. The navigation links start activities from IntentFactory codes and then finish
 * the page. The back button is hidden and back presses get true.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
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

public class UnifiedAccountPage extends BasePage {

    private AccountLoginLayout layoutBuilder;
    private Button oneKeyButton;
    private TextView agreementText;
    private TextView manualRegisterText;
    private View passwordLoginView;
    private long startTime;

    /**
     * The same Activity passed to the constructor; used for dialogs, toasts and intents.
     */
    private Context context;

    private RegisterApi.RegisterCallback resultListener = new RegisterApi.RegisterCallback() {
        @Override
        public void onResult(int code, String errmsg, int flags) {
            LogUtil.debug(String.format("[mOnOneKeyRegisterResultListener.onResult] code(%d), errmsg(%s), flags(%d)",
                    code, errmsg, flags));
            // Unlike the dialog version, loading is hidden before the result is reported.
            hideLoading();

            AccountStats.onRegisterResult(getActivity(), code, flags, startTime);

            if (code == 0) {
                showResultToast(flags);
            } else {
                Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                new ChoiceDialog(context, dialogListener).show();
            }
        }
    };
    /**
     * Sends result 0 only if none has been sent for this activity, then finishes the page.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (!getResultHandler().isResultSent(getActivity())) {
                getResultHandler().sendResult(0);
            }

            finishPage();
        }
    };
    private ChoiceDialog.ChoiceListener dialogListener = new ChoiceDialog.ChoiceListener() {
        @Override
        public void onPositive() {
            // Statistics go through getActivity() here, while intents and dialogs use the stored
            // context.
            AccountStats.onEvent(getActivity(), 748, 0);
            startRegister();
        }

        @Override
        public void onNegative() {
            AccountStats.onEvent(getActivity(), 749, 0);
            openRegisterPage();
        }
    };

    public UnifiedAccountPage(Activity activity) {
        super(activity);
        this.context = activity;
        layoutBuilder = new AccountLoginLayout();
    }

    private void showResultToast(int flags) {
        // Bit 0x1 of flags selects the registration wording. For example, flags 1 gives
        // registration and flags 0 gives login. The page stays open until dismissListener runs.
        String message = (flags & 0x1) != 0 ? "恭喜您，注册成功啦" : "恭喜您，登录成功";
        TimedMessageDialog dialog = new TimedMessageDialog(context, message, null, 1000L);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private void startRegister() {
        showLoading("注册中...");
        // Recorded after loading is shown and right before the call, so each retry reports its own
        // duration.
        startTime = System.currentTimeMillis();
        getAccountService().oneKeyRegister(resultListener);
    }

    private void openRegisterPage() {
        // Starts the activity for code 25 and only then finishes the page, the reverse of the
        // dialog version's order.
        Intent intent = IntentFactory.createIntent(context, 25);
        ActivityLauncher.start(context, intent);
        finishPage();
    }

    private void openLoginPage() {
        Intent intent = IntentFactory.createIntent(context, 18);
        // Like the dialog version, only the code-18 intent gets IntentFlags before starting.
        IntentFlags.apply(intent);
        ActivityLauncher.start(context, intent);
        finishPage();
    }

    @Override
    protected void reportPageView() {
        // Event 706 is reported through this hook, in addition to event 705 at the end of
        // onCreate.
        AccountStats.onEvent(getActivity(), 706, 0);
    }

    @Override
    public boolean onBackPressed_() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before any getter is read, because the layout's getters return null until then.
        View loginView = layoutBuilder.createView(getActivity());
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(loginView);
        setPageContent(scrollView);

        setTitleText("沃商店统一账户");
        // An empty subtitle, passed explicitly.
        setSubTitleText("");

        oneKeyButton = layoutBuilder.getOneKeyButton();
        agreementText = layoutBuilder.getAgreementText();
        manualRegisterText = layoutBuilder.getManualRegisterText();
        passwordLoginView = layoutBuilder.getPasswordLoginView();

        // Each click is reported with its own event code before the action runs.
        oneKeyButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // 普通注册/登录-一键注册/登录
                AccountStats.onEvent(getActivity(), 708, 0);
                startRegister();
            }
        });

        manualRegisterText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AccountStats.onEvent(getActivity(), 709, 0);
                openRegisterPage();
            }
        });

        passwordLoginView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                AccountStats.onEvent(getActivity(), 710, 0);
                openLoginPage();
            }
        });

        agreementText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Starts the agreement activity directly on the activity rather than through
                // ActivityLauncher, and the page stays open.
                Intent intent = IntentFactory.createIntent(getActivity(), 23);
                getActivity().startActivity(intent);
            }
        });

        // Hides the page's back button; back presses go through onBackPressed_ above.
        setBackButtonVisible(false);
        AccountStats.onEvent(getActivity(), 705, 0);
    }
}
