/*
 * Never instantiated, because its constructor is private; it only groups the Entry class, which
 * can be created and extended.
 */
package com.raltatia;

/** Settings as the configuration server sends them; {@link SettingsStore#save} keeps one {@link Entry}. */
public final class SettingsPayload {
    private SettingsPayload() {
    }

    /** One saved settings entry (no caller reads its members). */
    public static class Entry {
    }
}
