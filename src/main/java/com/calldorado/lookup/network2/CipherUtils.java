/*
 * process ignores all four arguments and always returns a new empty array.
 */
package com.calldorado.lookup.network2;

import java.security.Key;

/**
 * Hidden-string helper of ConfigDecoder (decodes nothing): no cipher runs here, so process gives
 * back no bytes.
 */
public abstract class CipherUtils {
    public static byte[] process(int mode, Key key, byte[] data, String transformation) {
        return new byte[0];
    }
}
