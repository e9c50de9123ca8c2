package com.calldorado.lookup.core;

public abstract class StringHasher {
    /**
     * Adds the seed to the string's hash and multiplies by 31.
     */
    public static int hashString(int seed, String str) {
        return (str.hashCode() + seed) * 31;
    }
}
