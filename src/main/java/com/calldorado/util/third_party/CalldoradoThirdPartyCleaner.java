/*
 * Subclasses receive a context and the listener, and report the outcome through onAllDone or
 * onAllFail.
 */
package com.calldorado.util.third_party;

import android.content.Context;

/**
 * The host app's hook for "delete my data": the SDK settings screen runs the cleaner that the
 * host set on CalldoradoApplication.thirdPartyCleaner and waits for its listener.
 */
public abstract class CalldoradoThirdPartyCleaner {
    public abstract void doCleaningWork(Context context, ThirdPartyListener listener);
}
