/*
 * Immutable holder that PingSession.execute builds once per run; it also carries 0 after any
 * exception.
 */
package com.obrazo.sdk.ping;

/**
 * A ping session's result: the mean round-trip time in milliseconds, 0 when nothing answered.
 */
public final class PingResult {
    public final float average;

    public PingResult(float average) {
        this.average = average;
    }
}
