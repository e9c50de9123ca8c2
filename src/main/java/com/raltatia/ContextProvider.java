/*
 * Only holds a Context in a final field and reads nothing itself.
 */
package com.raltatia;

import android.content.Context;

/** Gives the triggers the context they read device state through. */
public final class ContextProvider {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }
}
