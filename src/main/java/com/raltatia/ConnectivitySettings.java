/*
 * Four boolean getters only; nothing here changes them, so each implementation decides where the
 * values come from.
 */
package com.raltatia;

/**
 * The connectivity settings as booleans ({@link ConnectivitySettingsAdapter}); isEnabled is the
 * permission {@link DhcpInfoProvider} asks for before it reads the DHCP values.
 */
public interface ConnectivitySettings {
    boolean isEnabled();

    boolean isDisplayInfoEnabled();

    boolean isOptionalFlagSet();

    boolean isDefaultOnFlagSet();
}
