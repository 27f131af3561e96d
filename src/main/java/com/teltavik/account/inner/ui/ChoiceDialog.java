/*
 * A two-button dialog whose view comes from ChoiceLayout. Either button dismisses the dialog first
 * and then calls onPositive or onNegative on the listener, if one was given. Pressing back only
 * dismisses it.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ChoiceDialog extends ContentDialog {

    private ChoiceLayout layoutBuilder;
    private ChoiceListener listener;
    private Button positiveButton;
    private Button negativeButton;

    public ChoiceDialog(Context context, ChoiceListener listener) {
        super(context);
        this.layoutBuilder = new ChoiceLayout();
        this.listener = listener;
    }

    /**
     * Back closes the dialog without calling either listener method, so a caller waiting on a
     * choice gets no answer.
     */
    @Override
    public void onBackPressed() {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons can only be read after createView has built them.
        this.setContentView(this.layoutBuilder.createView(this.context));
        this.positiveButton = this.layoutBuilder.getPositiveButton();
        this.negativeButton = this.layoutBuilder.getNegativeButton();
        this.positiveButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Dismissed before notifying; with a null listener the click only closes the
                // dialog.
                ChoiceDialog.this.dismiss();
                if (ChoiceDialog.this.listener != null) {
                    ChoiceDialog.this.listener.onPositive();
                }

            }
        });
        this.negativeButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                ChoiceDialog.this.dismiss();
                if (ChoiceDialog.this.listener != null) {
                    ChoiceDialog.this.listener.onNegative();
                }

            }
        });
    }

    /**
     * Implementations decide what each button does. ChoiceDialog only guarantees the dialog is
     * already dismissed when either method runs.
     */
    public interface ChoiceListener {
        void onPositive();

        void onNegative();
    }
}
