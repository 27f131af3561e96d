/*
 * A loading dialog that shows a message and cycles three progress images every 200 ms. onCreate
 * loads the frames, shows frame 0 and posts frameTask on a main-looper handler. frameTask advances
 * and wraps the index, shows that frame, and reposts itself until dismiss sets stopped.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LoadingDialog extends BaseDialog {

    private List<Drawable> frames = new ArrayList<>();
    private int frameIndex = 0;
    private boolean stopped = false;
    /**
     * With three frames the index runs 1, 2, 0, 1 and so on. If the list were empty, the task
     * would keep reposting without drawing anything.
     */
    private Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {
                if (!frames.isEmpty()) {
                    ++frameIndex;
                    if (frameIndex >= frames.size()) {
                        frameIndex = 0;
                    }

                    showFrame(frameIndex);
                }

                // Reposts itself only while stopped is false, so one posted run exists at a time.
                handler.postDelayed(this, 200L);
            }
        }
    };
    protected Context context;
    private Handler handler;
    private TextView messageView;
    private CharSequence message;
    private DialogViewFactory viewHelper;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        this.viewHelper = getViewFactory();
        // Bound to the main looper, so frame changes always run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * An index outside the list is ignored rather than throwing.
     */
    private void showFrame(int index) {
        if (!frames.isEmpty() && index >= 0 && index < frames.size()) {
            Drawable drawable = frames.get(index);
            viewHelper.setLoadingIcon(context, drawable);
        }
    }

    @Override
    protected int getLayoutId() {
        return viewHelper.getLoadingLayoutId();
    }

    @Override
    protected View createView(Context context) {
        View view = viewHelper.createLoadingView(this.context);
        messageView = viewHelper.getMainTextView();
        if (message != null) {
            messageView.setText(message);
        }
        return view;
    }

    /**
     * Stored so createView can apply it later; applied now if the text view already exists.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Set after the base dismiss. The next scheduled run sees the flag and does not repost.
        stopped = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared first so a repeated onCreate still leaves exactly three frames.
        frames.clear();
        frames.add(viewHelper.loadDrawable(context, "accountsdk_2_icon_progress_1.png"));
        frames.add(viewHelper.loadDrawable(context, "accountsdk_2_icon_progress_2.png"));
        frames.add(viewHelper.loadDrawable(context, "accountsdk_2_icon_progress_3.png"));
        showFrame(0);
        handler.postDelayed(frameTask, 200L);
    }
}
