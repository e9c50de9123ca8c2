/*
 * A static, volatile callback slot through which export results and passive test triggers are
 * reported; it stays null until something assigns it.
 */
package com.raltatia.sdk.framework;

/** The hook a job service (API 26+) sets to hear of finished exports and passive test triggers; none is set in the first commit. */
public final class JobServiceBridge {
    public interface Callback {
        void onExportFinished(boolean success);

        void onPassiveTestTrigger();
    }

    public static volatile Callback callback;

    private JobServiceBridge() {
    }
}
