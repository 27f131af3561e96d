package com.teltavik.account.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Base of the small dialogs. The content is the layout getLayoutId names or, when that is 0, the
 * view createView builds. The view factory is one per dialog, so its getters return the widgets of
 * this dialog's view.
 */
public abstract class BaseDialog extends Dialog {

    private DialogViewFactory viewFactory;
    private boolean closed = false;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected DialogViewFactory getViewFactory() {
        if (viewFactory == null) {
            viewFactory = new DialogViewFactory();
        }
        return viewFactory;
    }

    protected abstract int getLayoutId();

    protected abstract View createView(Context context);

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void dismiss() {
        closed = true;
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            setContentView(createView(getContext()));
        }
    }
}
