/*
 * Answers whether this app currently holds a given runtime permission; the class is abstract, so
 * it serves only its static method.
 */
package com.calldorado.lookup.scan;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public abstract class PackageUtils {
    /** True when the app holds the permission. */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
