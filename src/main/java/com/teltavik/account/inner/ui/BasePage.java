package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.account.inner.RegisterApi;
import com.teltavik.account.inner.ResultHandler;
import com.teltavik.account.inner.tools.ext.DisplayUtils;

/**
 * A page of the account activity: a title bar (back button, title, subtitle) above the content.
 * The activity hands it onCreate and the back key.
 */
public class BasePage {

    private Activity activity;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView subTitleView;
    private Button backButton;
    private LoadingDialog loadingDialog;
    private RegisterApi accountService;

    public BasePage(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);

        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(0xFF2D8CF0);
        root.addView(titleBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(56.0F)));

        backButton = new Button(activity);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setTextColor(Color.WHITE);
        backButton.setText("返回");
        backButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (!onBackPressed_()) {
                    finishPage();
                }
            }
        });
        titleBar.addView(backButton);

        LinearLayout titles = new LinearLayout(activity);
        titles.setOrientation(LinearLayout.VERTICAL);
        titleBar.addView(titles);
        titleView = new TextView(activity);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        titleView.setTextColor(Color.WHITE);
        titles.addView(titleView);
        subTitleView = new TextView(activity);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        subTitleView.setTextColor(0xFFE0ECFF);
        titles.addView(subTitleView);

        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);

        reportPageView();
    }

    protected void setPageContent(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    protected void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * An empty subtitle takes no room.
     */
    protected void setSubTitleText(String text) {
        subTitleView.setText(text);
        subTitleView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    protected void setBackButtonVisible(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    protected void finishPage() {
        hideLoading();
        activity.finish();
    }

    /**
     * Called once the page is shown; pages record their view event here.
     */
    protected void reportPageView() {
    }

    /**
     * @return true when the page has handled the back key itself
     */
    public boolean onBackPressed_() {
        return false;
    }

    protected void showLoading(String message) {
        hideLoading();
        loadingDialog = new LoadingDialog(activity);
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
            accountService = new RegisterApi(activity);
        }
        return accountService;
    }
}
