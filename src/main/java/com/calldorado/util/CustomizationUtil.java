package com.calldorado.util;

import android.content.Context;

/**
 * Layout helpers of the core's screens.
 */
public class CustomizationUtil {

    /** dp in pixels on this device. */
    public static int b(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
