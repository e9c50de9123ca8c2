/*
 * Makes a StringBuilder that already holds the given text; a null text makes the constructor
 * throw.
 */
package com.raltatia;

/**
 * Starts a message builder with its first text.
 */
public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
