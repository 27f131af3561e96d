package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;



/**
 * Metrics, colours and text styles shared by the code-built account panels. initMetrics reads the
 * display density that dpToPx and every size below use, so it runs first.
 */
public class BaseAgreementPanel {
    private static final int COLOR_ACCENT = 0xFF2D8CF0;
    private static final int COLOR_ACCENT_PRESSED = 0xFF1C6FC2;
    private static final int COLOR_DISABLED = 0xFFBBBBBB;

    private float density = 1.0F;

    public void initMetrics(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int dpToPx(int dp) {
        return (int) (dp * density + 0.5F);
    }

    /**
     * The panel's view; panels that build it under another name leave this null.
     */
    public View buildView(Context context) {
        return null;
    }

    /**
     * An image from the SDK's assets, or null when it cannot be read.
     */
    public Drawable loadDrawable(Context context, String fileName) {
        return DialogViewFactory.loadDrawable(context, fileName);
    }

    public LinearLayout.LayoutParams linearParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public int getTopMargin() {
        return dpToPx(20);
    }

    public int getSideMargin() {
        return dpToPx(14);
    }

    public Size getCheckboxSize() {
        int size = dpToPx(24);
        return new Size(size, size);
    }

    public Size getArrowSize() {
        int size = dpToPx(16);
        return new Size(size, size);
    }

    public Drawable getArrowDrawable(Context context) {
        return null;
    }

    public void setupCheckBox(Context context, CheckBoxView checkBoxView) {
    }

    public void applyTextSize(TextView textView, float sizeSp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void applyTextStyle(TextView textView) {
        applyTextSize(textView, 14.0F);
        textView.setTextColor(0xFF666666);
    }

    public void styleTextView(TextView textView) {
        applyTextStyle(textView);
    }

    public void applyLinkStyle(TextView textView) {
        applyTextSize(textView, 14.0F);
        textView.setTextColor(getLinkTextColor());
    }

    public void applyHintStyle(TextView textView) {
        applyTextSize(textView, 16.0F);
    }

    public void applyButtonTextStyle(Button button) {
        applyTextSize(button, 18.0F);
    }

    public int getButtonTextColor() {
        return Color.WHITE;
    }

    public int getLinkTextColor() {
        return COLOR_ACCENT;
    }

    public int getItemTextColor() {
        return 0xFF333333;
    }

    /**
     * Accent when enabled, darker when pressed, grey when disabled.
     */
    public Drawable getButtonBackground(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(COLOR_DISABLED));
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(COLOR_ACCENT_PRESSED));
        drawable.addState(new int[0], new ColorDrawable(COLOR_ACCENT));
        return drawable;
    }

    public Drawable getItemBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(0xFFF2F2F2));
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFE6E6E6));
        drawable.addState(new int[0], new ColorDrawable(Color.WHITE));
        return drawable;
    }

    public int getTopLineHeight() {
        return Math.max(1, dpToPx(1) / 2);
    }

    public Drawable getTopLineDrawable(Context context) {
        return new ColorDrawable(0xFFDDDDDD);
    }
}
