/*
 * Runs each task by posting it to Handler2, so Play services listeners given this executor execute
 * there; a failed post is logged with the Play services version code and the task is not run.
 */
package com.raltatia;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.Executor;

public final class TaskExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        try {
            Handler2.post(command);
        } catch (Exception error) {
            ExceptionLogger.logError(error, StringBuilderFactory.create("Error getting last location: ")
                            .append(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE).append(", "),
                    LogLevel.ERROR.high, "TUGoogleLocationService", error);
        }
    }
}
