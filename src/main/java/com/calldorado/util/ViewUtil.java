package com.calldorado.util;

import android.view.WindowManager;

/**
 * View helpers of the core.
 */
public class ViewUtil {
    /** The window type of the core's windows over other apps. */
    public static final int a = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
}
