package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.CheckBox;

/**
 * Check box drawn by two images filling the view: one unchecked, one checked.
 */
public class CheckBoxView extends CheckBox {

    public CheckBoxView(Context context) {
        super(context);
        setButtonDrawable(null);
    }

    public void setStateDrawables(Drawable unchecked, Drawable checked) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[0], unchecked);
        setBackgroundDrawable(drawable);
    }
}
