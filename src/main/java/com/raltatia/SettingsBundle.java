/*
 * Groups a SettingsStore with a CrashHandler so both can be passed as one object.
 */
package com.raltatia;

public final class SettingsBundle {
    public final SettingsStore store;
    public final CrashHandler config;

    public SettingsBundle(SettingsStore store, CrashHandler config) {
        this.store = store;
        this.config = config;
    }
}
