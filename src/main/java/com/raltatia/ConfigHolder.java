/*
 * Wraps a DefaultConfiguration and exposes it through the Configuration-typed final field config.
 */
package com.raltatia;

public final class ConfigHolder {
    public final Configuration config;

    public ConfigHolder(DefaultConfiguration defaultConfiguration) {
        this.config = defaultConfiguration;
    }
}
