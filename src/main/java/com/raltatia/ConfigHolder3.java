/*
 * Wraps a single ExoPlayerVersion value, fixed at construction in a public final field.
 */
package com.raltatia;

public final class ConfigHolder3 {

    public final ExoPlayerVersion config;

    public ConfigHolder3(ExoPlayerVersion config) {
        this.config = config;
    }

}
