/*
 * Builds the login panel in code as a white vertical column. From top to bottom it holds an empty
 * 76 dp spacer, a hidden red tip, the one-key button, an agreement row and a password-login row.
 * The agreement row places a checkbox at the left, the agreement link offset past the checkbox,
 * and the manual-register link at the right. The checkbox starts checked; unchecking it disables
 * the button, the password row and its text, and the manual-register link. createView must run
 * first: the getters, setButtonsEnabled and setTipVisible act on views that only exist after it.
 * Sizes come from dpToPx through the size and margin methods at the bottom.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The BaseAgreementPanel overrides supply the arrow image, the checkbox images and the checkbox
 * size that createView uses.
 */
public class AccountLoginLayout extends BaseAgreementPanel {

    /**
     * Each view field below is filled by createView and stays null before it runs.
     */
    private Button oneKeyButton;
    private View passwordLoginLayout;
    private TextView agreementText;
    private CheckBoxView checkBox;
    private TextView manualRegisterText;
    private TextView passwordLoginText;

    private TextView tipText;

    /**
     * Mirrors the checkbox state onto the action views: checked enables them, unchecked disables
     * them.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            setButtonsEnabled(isChecked);
        }
    };

    @Override
    public Drawable getArrowDrawable(Context context) {
        return loadDrawable(context, "accountsdk_2_arrow_right.png");
    }

    @Override
    public Size getArrowSize() {
        // A 20 dp square, used as the arrow's layout width and height.
        int size = this.dpToPx(20);
        return new Size(size, size);
    }

    @Override
    public void setupCheckBox(Context context, CheckBoxView checkBoxView) {
        // Passes the unset image and then the set image to the checkbox.
        checkBoxView.setStateDrawables(this.loadDrawable(context, "accountsdk_2_checkbox_unset.png"),
                this.loadDrawable(context, "accountsdk_2_checkbox_set.png"));
    }

    public View createView(Context context) {
        // Runs before any dp-based size below is computed.
        initMetrics(context);

        LinearLayout mainLayout = new LinearLayout(context);

        // Sets 14 dp side margins and a 20 dp top margin on the whole panel.
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainParams.leftMargin = getMarginSmall();
        mainParams.rightMargin = getMarginSmall();
        mainParams.topMargin = getMarginTop();

        mainLayout.setBackgroundColor(Color.WHITE);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // topLayout
        LinearLayout topLayout = new LinearLayout(context);
        // An empty 76 dp spacer above the tip.
        LinearLayout.LayoutParams topParams = linearParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(76));
        topLayout.setLayoutParams(topParams);
        mainLayout.addView(topLayout);

        // tip
        TextView tip = new TextView(context);
        LinearLayout.LayoutParams tipParams = linearParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives 15 dp below the tip and 50 dp on each side, the same side inset used by the button
        // and the agreement row.
        tipParams.bottomMargin = dpToPx(15);
        tipParams.leftMargin = tipParams.rightMargin = getMarginSide();
        tip.setLayoutParams(tipParams);
        // 设置字体大小颜色位置
        applyTextStyle(tip);
        tip.setTextColor(Color.RED);
        tip.setGravity(Gravity.LEFT | Gravity.TOP);
        mainLayout.addView(tip);
        tip.setText("为了您更好的支付体验，请先登录");
        // Starts hidden and only appears through setTipVisible(true).
        tip.setVisibility(View.GONE);
        tipText = tip;

        // 一键注册/登录
        Button button = new Button(context);
        Size size = getButtonSize();
        // The width is MATCH_PARENT from getButtonSize, so the button fills the panel minus the 50
        // dp margins on each side; the height is 95 dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size.width, size.height);
        layoutParams.leftMargin = getMarginSide();
        layoutParams.rightMargin = getMarginSide();
        button.setLayoutParams(layoutParams);
        button.setBackgroundDrawable(this.getButtonBackground(context));
        button.setClickable(true);
        this.applyButtonTextStyle(button);
        button.setTextColor(getButtonTextColor());
        button.setText("一键注册/登录");
        mainLayout.addView(button);
        oneKeyButton = button;

        // 协议\复选框
        RelativeLayout agreementLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Puts 60 dp above the agreement row and 80 dp below it, separating it from the button and
        // the password row.
        agreementParams.topMargin = dpToPx(60);
        agreementParams.bottomMargin = dpToPx(80);
        agreementParams.leftMargin = getMarginSide();
        agreementParams.rightMargin = getMarginSide();
        agreementLayout.setLayoutParams(agreementParams);
        mainLayout.addView(agreementLayout);

        // 服务协议
        TextView agreement = new TextView(context);

        Size checkSize = this.getCheckboxSize();
        int checkSizeWidth = checkSize.width;
        RelativeLayout.LayoutParams agreementTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        agreementTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        agreementTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Leaves room for the checkbox at the left edge. With the 32 dp checkbox this is 32 + 5 =
        // 37 dp. This 5 dp comes from DisplayUtils rather than this class's dpToPx.
        agreementTextParams.leftMargin = checkSizeWidth + com.teltavik.account.inner.tools.ext.DisplayUtils.dpToPx(5.0F);
        agreement.setLayoutParams(agreementTextParams);

        // The id must be set before the checkbox rule reads agreement.getId(), or ALIGN_BOTTOM
        // would have no valid anchor.
        agreement.setId(2);
        this.styleTextView(agreement);
        agreement.setText("我同意服务协议");

        agreement.setTextColor(getLinkTextColor());

        agreement.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        agreementLayout.addView(agreement);
        agreementText = agreement;

        // 复选框
        CheckBoxView checkBox = new CheckBoxView(context);
        Size checkBoxSize = this.getCheckboxSize();
        RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(checkBoxSize.width, checkBoxSize.height);
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Bottom-aligns the checkbox with the agreement text, which sits at the same left edge but
        // is pushed right by its margin.
        checkBoxParams.addRule(RelativeLayout.ALIGN_BOTTOM, agreement.getId());
        checkBoxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        checkBox.setLayoutParams(checkBoxParams);
        checkBox.setId(1);
        // Checked before the listener is attached, so this initial state does not pass through
        // checkChangeListener. The action views keep their default enabled state.
        checkBox.setChecked(true);
        this.setupCheckBox(context, checkBox);
        agreementLayout.addView(checkBox);
        this.checkBox = checkBox;
        // Attached last, so only later user toggles change the enabled state.
        checkBox.setOnCheckedChangeListener(checkChangeListener);

        // 手动注册
        TextView manualRegister = new TextView(context);
        RelativeLayout.LayoutParams manualParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge of the agreement row, vertically centred like the agreement
        // text.
        manualParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        manualParams.addRule(RelativeLayout.CENTER_VERTICAL);
        manualParams.leftMargin = com.teltavik.account.inner.tools.ext.DisplayUtils.dpToPx(5.0F);
        manualRegister.setLayoutParams(manualParams);

        applyLinkStyle(manualRegister);

        manualRegister.setText("手动注册");
        manualRegister.setTextColor(getLinkTextColor());
        manualRegister.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementLayout.addView(manualRegister);
        this.manualRegisterText = manualRegister;
        // 密码登录区域
        RelativeLayout passwordLayout = new RelativeLayout(context);
        Size passwordSize = this.getPasswordLayoutSize();
        // Only the height from getPasswordLayoutSize is used; the width is set to MATCH_PARENT
        // here.
        LinearLayout.LayoutParams passLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, passwordSize.height);
        passwordLayout.setLayoutParams(passLayoutParams);
        passwordLayout.setBackgroundDrawable(getItemBackground());
        mainLayout.addView(passwordLayout);
        passwordLoginLayout = passwordLayout;

        ImageView topLine = new ImageView(context);
        // A full-width line across the top edge of the password row, getTopLineHeight tall.
        RelativeLayout.LayoutParams topLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getTopLineHeight());
        topLineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topLine.setLayoutParams(topLineParams);
        topLine.setBackgroundDrawable(getTopLineDrawable(context));
        passwordLayout.addView(topLine);
        // 密码登录文字
        TextView passwordText = new TextView(context);
        RelativeLayout.LayoutParams passwordTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Inset 50 dp from the left and vertically centred in the 120 dp row.
        passwordTextParams.leftMargin = getMarginSide();
        passwordTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        passwordTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        passwordText.setLayoutParams(passwordTextParams);
        passwordText.setTextColor(getItemTextColor());
        applyHintStyle(passwordText);
        passwordText.setText("使用账号密码登录");
        passwordLayout.addView(passwordText);
        passwordLoginText = passwordText;

        // 箭头
        ImageView arrowImg = new ImageView(context);
        Size arrowSize = getArrowSize();
        // The 20 dp arrow is pinned right with a 50 dp margin and vertically centred.
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(arrowSize.width, arrowSize.height);
        arrowParams.rightMargin = getMarginSide();
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowImg.setLayoutParams(arrowParams);
        arrowImg.setBackgroundDrawable(getArrowDrawable(context));
        passwordLayout.addView(arrowImg);

        // The caller adds this view to its own container; the AccountLoginDialog and
        // UnifiedAccount classes wrap it in a ScrollView.
        return mainLayout;
    }

    /**
     * Each view is null-checked, so calling this before createView does nothing. The checkbox and
     * the agreement link are never disabled, which lets the user re-check the box and open the
     * agreement.
     */
    public void setButtonsEnabled(boolean isChecked) {
        if (oneKeyButton != null) {
            oneKeyButton.setEnabled(isChecked);
        }
        if (passwordLoginLayout != null) {
            passwordLoginLayout.setEnabled(isChecked);
        }
        if (passwordLoginText != null) {
            passwordLoginText.setEnabled(isChecked);
        }
        if (manualRegisterText != null) {
            manualRegisterText.setEnabled(isChecked);
        }
    }

    /**
     * 20 dp of space above the whole panel.
     */
    public int getMarginTop() {
        return dpToPx(20);
    }

    /**
     * 14 dp on the panel's left and right.
     */
    public int getMarginSmall() {
        return dpToPx(14);
    }

    /**
     * A 32 dp square. It sizes the checkbox and also sets the agreement text's left offset.
     */
    @Override
    public Size getCheckboxSize() {
        int size = dpToPx(32);
        return new Size(size, size);
    }

    /**
     * 50 dp inset shared by the tip, the button, the agreement row, the password text and the
     * arrow.
     */
    public int getMarginSide() {
        return dpToPx(50);
    }

    /**
     * Width MATCH_PARENT with a 95 dp height, used directly as the button's LinearLayout width and
     * height.
     */
    public Size getButtonSize() {
        int height = this.dpToPx(95);
        return new Size(LinearLayout.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    public void styleTextView(TextView textView) {
        this.applyTextStyle(textView);
    }

    /**
     * The 120 dp height of the password-login row.
     */
    public Size getPasswordLayoutSize() {
        int height = dpToPx(120);
        return new Size(LinearLayout.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * These getters return null until createView has run; callers attach click listeners through
     * them.
     */
    public Button getOneKeyButton() {
        return oneKeyButton;
    }

    public TextView getAgreementText() {
        return agreementText;
    }

    public TextView getManualRegisterText() {
        return manualRegisterText;
    }

    public View getPasswordLoginView() {
        return passwordLoginLayout;
    }

    /**
     * Does nothing before createView. Hiding uses GONE, so the tip's space and its 15 dp bottom
     * margin collapse as well.
     */
    public void setTipVisible(boolean visible) {
        if (tipText != null) {
            if (visible) {
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.GONE);
            }
        }
    }
}
