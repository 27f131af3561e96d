/*
 * A confirmation dialog whose view DialogViewFactory builds from the given ViewConfig and
 * CallbackConfig, with a message and up to two buttons. Texts can be set before or after the view
 * exists. Each setter stores its text and also applies it if the view is already there, and
 * createView applies any stored texts when it runs. Each button dismisses the dialog and then
 * calls the matching ConfirmListener method if one is set.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialog extends BaseDialog {

    private ConfirmListener listener;
    /**
     * The listener field is read at click time, so setListener works whether it is called before
     * or after show.
     */
    private OnViewClickListener positiveClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            ConfirmDialog.this.dismiss();
            if (listener != null) {
                listener.onPositive();
            }
        }
    };
    private OnViewClickListener negativeClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            ConfirmDialog.this.dismiss();
            if (listener != null) {
                listener.onNegative();
            }
        }
    };
    /**
     * Captured when the dialog is constructed. createView reads the message view and buttons from
     * it after getViewFactory() has built the view.
     */
    private DialogViewFactory viewHelper = getViewFactory();
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private DialogViewFactory.ViewConfig viewConfig;
    private DialogViewFactory.CallbackConfig callbackConfig;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence messageText;

    public ConfirmDialog(Context context, DialogViewFactory.ViewConfig viewConfig,
                         DialogViewFactory.CallbackConfig callbackConfig) {
        super(context);
        this.viewConfig = viewConfig;
        this.callbackConfig = callbackConfig;
    }

    @Override
    protected int getLayoutId() {
        return getViewFactory().getConfirmLayoutId();
    }

    @Override
    protected View createView(Context context) {
        View view = getViewFactory().createConfirmView(context, viewConfig, callbackConfig);

        messageView = viewHelper.getMainTextView();
        // A null messageText keeps whatever text the created view already has.
        if (messageText != null) {
            messageView.setText(messageText);
        }

        positiveButton = viewHelper.getPositiveButton();
        // Either button may be missing from the created view. A missing one is skipped, and its
        // stored text is never shown.
        if (positiveButton != null) {
            if (positiveText != null) {
                positiveButton.setText(positiveText);
            }
            positiveButton.setOnClickListener(positiveClickListener);
        }

        negativeButton = viewHelper.getNegativeButton();
        if (negativeButton != null) {
            if (negativeText != null) {
                negativeButton.setText(negativeText);
            }
            negativeButton.setOnClickListener(negativeClickListener);
        }

        return view;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Stored for createView and applied now if the button already exists.
     */
    public void setPositiveText(CharSequence text) {
        this.positiveText = text;
        if (positiveButton != null) {
            positiveButton.setText(text);
        }
    }

    public void setNegativeText(CharSequence text) {
        this.negativeText = text;
        if (negativeButton != null) {
            negativeButton.setText(text);
        }
    }

    public void setMessageText(CharSequence text) {
        this.messageText = text;
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    /**
     * The interface is package-private, so only classes in this package can implement it.
     */
    interface ConfirmListener {
        void onPositive();

        void onNegative();
    }
}
