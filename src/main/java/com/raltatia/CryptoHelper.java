/*
 * Each of the three methods throws at once, whatever its arguments. decodeSecret throws
 * IllegalArgumentException, while decrypt and encrypt throw the checked BadPaddingException.
 * Callers must catch these and never receive text or bytes back.
 */
package com.raltatia;

import javax.crypto.BadPaddingException;

/**
 * Hidden-string class: the AES cipher of the host's key blob. It decodes nothing here: every
 * call fails as a wrong key would, so no secret is ever unpacked (see the notes).
 */
public class CryptoHelper {
    public String decodeSecret(String encryptedApiSecrets) {
        throw new IllegalArgumentException("hidden strings are not decoded");
    }

    public static byte[] decrypt(byte[] key, byte[] encrypted) throws BadPaddingException {
        throw new BadPaddingException("hidden strings are not decoded");
    }

    public static byte[] encrypt(byte[] key, byte[] plain) throws BadPaddingException {
        throw new BadPaddingException("hidden strings are not encoded");
    }
}
