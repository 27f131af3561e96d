/*
 * Adapter that forwards each click unchanged to the abstract onViewClick, which subclasses
 * implement instead of onClick.
 */
package com.teltavik.account.inner.ui;

import android.view.View;

/**
 * Click listener of the account screens: a click is handed to onViewClick.
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View view);
}
