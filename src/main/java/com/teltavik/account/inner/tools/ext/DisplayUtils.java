package com.teltavik.account.inner.tools.ext;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the system display density.
 */
public class DisplayUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
