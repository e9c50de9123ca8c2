/*
 * Keeps the ignore list as one raw string fixed at construction; nothing here splits it on commas.
 */
package com.calldorado.lookup.settings.config.crash.model;

/**
 * Crash reporting settings: the comma separated patterns of errors not to report.
 */
public final class CrashSettings {
    public final String ignoredPatterns;

    public CrashSettings(String ignoredPatterns) {
        this.ignoredPatterns = ignoredPatterns;
    }
}
