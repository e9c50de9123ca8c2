/*
 * Exposes a SettingsStore's isEnabled flag through the Checkable interface, so isChecked reads the
 * store's current value on every call.
 */
package com.raltatia;

public final class BooleanSourceAdapter implements Checkable {
    public final SettingsStore source;

    public BooleanSourceAdapter(SettingsStore source) {
        this.source = source;
    }

    @Override
    public final boolean isChecked() {
        return this.source.isEnabled();
    }
}
