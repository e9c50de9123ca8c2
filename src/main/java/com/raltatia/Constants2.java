/*
 * Compile-time constants in a class that can never be instantiated; baseIntervalMs is one second
 * and bufferSize is 8 KiB.
 */
package com.raltatia;

/** Shared constants of the collector: the base time unit, the copy buffer size and the two invalid markers. */
public final class Constants2 {
    public static final long baseIntervalMs = 1000L;
    public static final int bufferSize = 8192;
    public static final String invalidString = "-16384";
    public static final String invalidStringAlternate = "-32768";

    private Constants2() {
    }
}
