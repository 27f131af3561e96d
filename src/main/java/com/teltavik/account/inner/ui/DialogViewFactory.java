/*
 * Builds the confirm, loading and message views from LinearLayouts, TextViews and Buttons, with
 * sizes in dp turned into pixels. Each create method overwrites the widget fields it fills, so the
 * getters return the widgets of the view built last, and a caller must build a view before reading
 * them. createConfirmView sets positiveButton and, when allowed, negativeButton; createLoadingView
 * sets loadingIcon and mainTextView; createMessageView sets mainTextView and subTextView.
 * loadDrawable is static and reads an image from the assets, which can then be given to
 * setLoadingIcon.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.tools.ext.DisplayUtils;

import java.io.InputStream;

/**
 * Builds the views of the small dialogs in code and keeps the widgets of the latest view for the
 * getters. There are no layout resources, so the layout ids are 0.
 */
public class DialogViewFactory {

    /**
     * These fields are shared by all the create methods: a factory that builds two views keeps
     * only the latest widgets, and a field that a view does not build keeps its old value.
     */
    private TextView mainTextView;
    private TextView subTextView;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView loadingIcon;

    public int getConfirmLayoutId() {
        return 0;
    }

    public int getLoadingLayoutId() {
        return 0;
    }

    public int getMessageLayoutId() {
        return 0;
    }

    public View createConfirmView(Context context, ViewConfig viewConfig, CallbackConfig callbackConfig) {
        LinearLayout root = createRoot(context, LinearLayout.VERTICAL);
        // The buttons share the width by weight, so the view needs a width of its own.
        root.setMinimumWidth(DisplayUtils.dpToPx(280.0F));
        mainTextView = createText(context, 16.0F, 0xFF333333);
        root.addView(mainTextView);

        LinearLayout buttons = new LinearLayout(context);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = DisplayUtils.dpToPx(16.0F);
        buttons.setLayoutParams(buttonsParams);
        // Reset first so that getNegativeButton returns null for a one-button view, not a button
        // left over from an earlier confirm view.
        negativeButton = null;
        // A null config counts as the default, which shows both buttons.
        if (viewConfig == null || viewConfig.showNegativeButton) {
            negativeButton = createButton(context, "取消");
            buttons.addView(negativeButton);
        }
        // Added after the negative button, so it sits on the right; with both buttons at weight 1,
        // each takes half of the row.
        positiveButton = createButton(context, "确定");
        buttons.addView(positiveButton);
        root.addView(buttons);
        return root;
    }

    public View createLoadingView(Context context) {
        LinearLayout root = createRoot(context, LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        loadingIcon = new ImageView(context);
        int size = DisplayUtils.dpToPx(32.0F);
        loadingIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        root.addView(loadingIcon);
        mainTextView = createText(context, 16.0F, 0xFF333333);
        ((LinearLayout.LayoutParams) mainTextView.getLayoutParams()).leftMargin = DisplayUtils.dpToPx(12.0F);
        root.addView(mainTextView);
        return root;
    }

    public View createMessageView(Context context) {
        LinearLayout root = createRoot(context, LinearLayout.VERTICAL);
        // Two stacked texts: the main one at 16 sp and a lighter, smaller one under it at 14 sp.
        mainTextView = createText(context, 16.0F, 0xFF333333);
        root.addView(mainTextView);
        subTextView = createText(context, 14.0F, 0xFF666666);
        root.addView(subTextView);
        return root;
    }

    public void setLoadingIcon(Context context, Drawable drawable) {
        // Does nothing until createLoadingView has run, because loadingIcon is still null before
        // that.
        if (loadingIcon != null) {
            loadingIcon.setImageDrawable(drawable);
        }
    }

    /**
     * An image from the SDK's assets, or null when it cannot be read.
     */
    public static Drawable loadDrawable(Context context, String fileName) {
        try {
            // Any exception while opening or decoding is caught, logged and turned into a null
            // result, so callers must check for null.
            InputStream in = context.getAssets().open(fileName);
            Drawable drawable = Drawable.createFromStream(in, fileName);
            in.close();
            return drawable;
        } catch (Exception e) {
            LogUtil.debug("[loadDrawable] " + fileName + ": " + e);
            return null;
        }
    }

    public TextView getMainTextView() {
        return mainTextView;
    }

    public TextView getSubTextView() {
        return subTextView;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    private LinearLayout createRoot(Context context, int orientation) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(orientation);
        root.setBackgroundColor(Color.WHITE);
        int padding = DisplayUtils.dpToPx(20.0F);
        // Every dialog view gets the same 20 dp padding on all four sides.
        root.setPadding(padding, padding, padding, padding);
        return root;
    }

    private TextView createText(Context context, float sizeSp, int color) {
        TextView text = new TextView(context);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(color);
        return text;
    }

    private Button createButton(Context context, String text) {
        Button button = new Button(context);
        // Width 0 with weight 1 lets the row share its width equally among its buttons.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        button.setText(text);
        return button;
    }

    /**
     * How the confirm view looks: without the negative button it is a one-button notice.
     */
    public static class ViewConfig {
        public boolean showNegativeButton = true;
    }

    /**
     * Callbacks for the confirm view. The buttons' clicks are set by the dialog, so it holds none.
     */
    public static class CallbackConfig {
    }
}
