/*
 * Holds the retry delays and a counter of the retries made in this process.
 */
package com.raltatia;

import android.content.Context;

/**
 * When a refused deployment-key check is retried: the delays of the first two retries (30 s,
 * then 2 min; chosen, the first commit does not give them) and the retries counted in this
 * process.
 */
public final class DkRetryPolicy {
    /**
     * The delays are in milliseconds, and retry index 0 waits 30000 ms.
     */
    public static final int[] retryDelays = {30000, 120000};
    private static int attemptCount = 0;

    private DkRetryPolicy() {
    }

    /** The retries made before this one; each call counts one more. */
    public static synchronized int getAttemptCount(Context context) {
        // The counter returns its old value and then increments it, so the first call gives 0 and
        // the second 1. The lock keeps concurrent calls from taking the same number.
        return attemptCount++;
    }

    /**
     * The attempt number is returned unchanged and used directly as the index.
     */
    public static int attemptIndex(int attempt) {
        return attempt;
    }
}
