/*
 * Opens a named SharedPreferences file in private mode, readable only by this app.
 */
package com.calldorado.lookup.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the key-value backend of a named store.
 */
public abstract class StoreFactory {
    public static SharedPreferences create(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
