/*
 * A single process-wide atomic flag that starts false; other code reads and writes it through the
 * public field.
 */
package com.raltatia.sdk.framework;

import java.util.concurrent.atomic.AtomicBoolean;

/** Set once a video result fails the sanity check; InsertDataHelper then drops video results. Nothing in the first commit sets it. */
public final class VideoSanityFilter {
    public static final AtomicBoolean failed = new AtomicBoolean(false);

    private VideoSanityFilter() {
    }
}
