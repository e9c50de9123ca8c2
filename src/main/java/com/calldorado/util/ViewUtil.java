/*
 * Helpers for the core's overlay windows and for tinting drawables.
 */
package com.calldorado.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

/**
 * View helpers of the core.
 */
public class ViewUtil {
    /** The window type of the core's windows over other apps. */
    public static final int a = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

    /** Colours a view's background (or any drawable) in the given colour; a null drawable is skipped. */
    public static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate gives this drawable its own state, so the filter does not spread to other
            // drawables loaded from the same resource. SRC_IN keeps the drawable's shape and
            // replaces its colours.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
