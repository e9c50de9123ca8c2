/*
 * Logs an error and stops the collector each time it runs. It holds no state, so posting it twice
 * logs twice and calls stopSdk twice.
 */
package com.raltatia;

import com.raltatia.sdk.framework.AppContext;

/**
 * Posted by DatabaseErrorHandler when an automatic repair failed and reporting is on: the collector
 * cannot store anything, so it is stopped (as TUUtilityFunctions.stopSdk does for other fatal states).
 */
public final class DbFailureTask implements Runnable {
    @Override
    public final void run() {
        AppLog.e("TNAT_DB_ErrorHandler", "Database repair failed; stopping the collector.", "");
        TUUtilityFunctions.stopSdk(AppContext.context, false);
    }
}
