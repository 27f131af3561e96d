/*
 * A message dialog with a title and an optional sub text that can close itself. The constructor
 * stores the texts and the duration. createView fills whichever text views exist. onCreate posts a
 * main-looper task that dismisses the dialog after durationMillis if it is still open.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TimedMessageDialog extends BaseDialog {

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The isClosed check avoids a second dismiss when something else already closed the dialog
     * before the timer fired.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (!isClosed()) {
                dismiss();
            }
        }
    };
    private DialogViewFactory viewHelper = getViewFactory();
    private TextView titleView;
    private TextView messageView;
    private CharSequence title;
    private CharSequence message;
    private long durationMillis;

    public TimedMessageDialog(Context context, CharSequence title, CharSequence message,
                              long durationMillis) {
        super(context);
        setContent(title, message, durationMillis);
    }

    private void setContent(CharSequence title, CharSequence message, long durationMillis) {
        this.title = title;
        this.message = message;
        this.durationMillis = durationMillis;
    }

    @Override
    protected int getLayoutId() {
        return getViewFactory().getMessageLayoutId();
    }

    @Override
    protected View createView(Context context) {
        View view = getViewFactory().createMessageView(context);
        titleView = viewHelper.getMainTextView();
        // Skipped when the text is null or the layout has no such view, so the layout's own text
        // stays.
        if (title != null && titleView != null) {
            titleView.setText(title);
        }

        messageView = viewHelper.getSubTextView();
        if (message != null && messageView != null) {
            messageView.setText(message);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A value of zero or below means no timer, and the dialog stays until closed some other
        // way. Callers here pass 1000 ms.
        if (durationMillis > 0L) {
            handler.postDelayed(dismissTask, durationMillis);
        }
    }
}
