/*
 * Process-wide flags that the test paths share through static fields: two atomic booleans, a
 * volatile session object and a volatile video flag. The setters only write to these fields.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stops active tests: stopRequested drops queued and finished tests (set by an SDK stop, an archive
 * or a database repair), interrupted ends a running one (set when collection pauses), and the
 * running video test's session and state.
 */
public final class TestControl {
    public static final AtomicBoolean stopRequested = new AtomicBoolean(false);
    public static final AtomicBoolean interrupted = new AtomicBoolean(false);
    public static volatile Object activeSession = null;
    public static volatile boolean videoActive = false;

    private TestControl() {
    }

    public static void setInterrupted(boolean value) {
        interrupted.set(value);
    }

    public static void setVideoActive(Context context, Boolean active) {
        // A null Boolean counts as false, and the context is not used.
        videoActive = active != null && active;
    }
}
