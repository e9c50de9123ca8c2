/*
 * Keeps only the application context of what it is given, so the reference cannot keep an activity
 * alive.
 */
package com.obrazo.sdk.utils;

import android.content.Context;

/**
 * Holds the application context for the measurements that run outside the SDK's entry points.
 */
public final class ContextHelper {

    public final Context context;

    public ContextHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
