/*
 * A plain holder with public, mutable fields; the context is copied from AppContext.context when
 * the object is built, so a later change there is not seen here.
 */
package com.raltatia;

import android.app.ActivityManager;
import android.content.Context;

import com.raltatia.sdk.framework.AppContext;

/**
 * Where the collector reads the app's exit history (ANRs) from: the context and its activity
 * manager, one shared {@link #instance}.
 */
public class BaseHistory {
    public static BaseHistory instance;

    public Context context = AppContext.context;
    public ActivityManager activityManager;
}
