/*
 * Builds its window in onCreate: a vertical root with a 48 dp title bar above an empty content
 * area, and then calls the subclass's initViews. The overridden setContentView and setTitle write
 * into that content area and title view, so they work only after onCreate has built them, which is
 * why subclasses call them from initViews. The cancel button calls onCancel, which subclasses
 * override to report before the dialog closes.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DisplayUtils;

/**
 * Dialog with a title bar (title and a cancel button) above its content. Subclasses fill it in
 * initViews, where setContentView places their view under the title bar.
 */
public abstract class TitledDialog extends ContentDialog {

    /**
     * Holds whatever view the subclass sets as content; it is null until onCreate runs.
     */
    private LinearLayout contentLayout;
    private TextView titleView;
    private Button cancelButton;

    public TitledDialog(Context context) {
        super(context);
    }

    protected Context getOwnerContext() {
        return context;
    }

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);

        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(0xFF2D8CF0);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(48.0F)));
        titleView = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        titleView.setTextColor(Color.WHITE);
        titleBar.addView(titleView);

        cancelButton = new Button(context);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Aligned right inside the title bar, while the title stays centred across the whole bar.
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                onCancel();
            }
        });
        titleBar.addView(cancelButton);
        root.addView(titleBar);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // super is needed here: this class's own setContentView would try to put the root inside
        // contentLayout, that is, inside itself.
        super.setContentView(root);

        // Called last, once the title view, cancel button and content area exist, because the
        // subclass's calls to setContentView, setTitle and setCancelButtonVisible use them.
        initViews(savedInstanceState);
    }

    @Override
    public void setContentView(View view) {
        // Each call replaces the previous content instead of adding to it.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overridden so the text goes into the custom title bar, since ContentDialog dropped the
        // window's own title feature.
        titleView.setText(title);
    }

    protected void setCancelButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the bar.
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setCancelButtonText(String text) {
        cancelButton.setText(text);
    }

    /**
     * The cancel button closes the dialog.
     */
    protected void onCancel() {
        dismiss();
    }

    public interface Callback {
        void onResult(int code, String msg);
    }
}
