/*
 * An immutable holder of one verbose flag, fixed at construction.
 */
package com.raltatia;

/**
 * Logging set-up: once {@link LogHelper#sdkConfig} holds one, {@link LogHelper#logIfEnabled} logs.
 */
public class LogConfig {
    public final boolean verbose;

    public LogConfig(boolean verbose) {
        this.verbose = verbose;
    }
}
