/*
 * One public, non-final field, so the test's clock can be replaced at any time.
 */
package com.raltatia;

/** What follows a UDP ping test; its clock (timeProvider) is the test's elapsed time. */
public final class PingTestMonitor {
    public BaseTimer timeProvider;
}
