/*
 * Offers static entry points for turning encoded strings and times into usable values, and the
 * private constructor keeps the class from being instantiated.
 */
package com.raltatia;

/**
 * Hidden-string class: the first commit keeps some names and server values encoded and decodes
 * them here. It decodes nothing (see the notes): decode gives its input back still encoded, and
 * decodeTime gives no time (0).
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return encoded;
    }

    public static long decodeTime(String encoded) {
        return 0L;
    }
}
