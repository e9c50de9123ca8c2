/*
 * Immutable: all four fields are final and set only by the constructor, so readers always see the
 * values it was built with.
 */
package com.calldorado.lookup.data;

/**
 * The three values of a decoded lookup config, and whether it came from the defaults.
 */
public final class DecodedConfig {
    public final String first;
    public final String second;
    public final String third;
    public final boolean isDefault;

    public DecodedConfig(String first, String second, String third, boolean isDefault) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.isDefault = isDefault;
    }
}
