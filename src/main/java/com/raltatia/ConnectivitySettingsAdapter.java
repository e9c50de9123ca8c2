/*
 * Exposes a SettingsStore2 through the ConnectivitySettings interface, turning its nullable
 * Boolean values into plain booleans with a fixed default for each unset value; isEnabled passes
 * through with no default.
 */
package com.raltatia;

public final class ConnectivitySettingsAdapter implements ConnectivitySettings {

    public final SettingsStore2 settings;

    public ConnectivitySettingsAdapter(SettingsStore2 provider) {
        settings = provider;
    }

    @Override
    final public boolean isEnabled() {
        return settings.isEnabled();
    }

    @Override
    final public boolean isDisplayInfoEnabled() {
        Boolean value = settings.getDisplayInfoEnabled();
        // An unset display-info value counts as enabled.
        return value == null ? true : value.booleanValue();
    }

    @Override
    final public boolean isOptionalFlagSet() {
        Boolean value = settings.getOptionalFlag();
        // Unlike the other two flags, an unset optional flag counts as false.
        return value == null ? false : value.booleanValue();
    }

    @Override
    final public boolean isDefaultOnFlagSet() {
        Boolean value = settings.getDefaultOnFlag();
        return value == null ? true : value.booleanValue();
    }
}
