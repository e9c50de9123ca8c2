/*
 * Resolves the system ConnectivityManager once, at construction, through the application context.
 * If the service is missing, has another type, or any Throwable is raised while it is fetched, the
 * field is null. Users of connectivityManager must therefore check it for null.
 */
package com.calldorado.lookup.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calldorado.lookup.network2.status.ConnectivitySource;

public final class ConnectivityProvider implements ConnectivitySource {
    public final ConnectivityManager connectivityManager;

    public ConnectivityProvider(Context context) {
        ConnectivityManager result;
        try {
            Context appContext = context.getApplicationContext();
            Object systemService = appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            result = systemService instanceof ConnectivityManager
                    ? (ConnectivityManager) systemService
                    : null;
        } catch (Throwable t) {
            result = null;
        }
        this.connectivityManager = result;
    }
}
