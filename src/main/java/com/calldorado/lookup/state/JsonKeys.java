/*
 * Resolves the lookup's key names.
 */
package com.calldorado.lookup.state;

/**
 * Hidden-string table (decodes nothing): the lookup's real JSON keys and config values are not
 * decoded here, so lookup gives back the name it is asked for.
 */
public abstract class JsonKeys {
    /**
     * Returns name itself, so paths and parameters equal the strings callers pass.
     */
    public static String lookup(String name) {
        return name;
    }
}
