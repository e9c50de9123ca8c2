/*
 * Declares one call that turns a value into its encrypted text under a namespace.
 */
package com.calldorado.lookup.security.crypto;

/**
 * Hidden-string class: the crypter of EncryptedEditor. No implementation is written here, so it
 * encrypts and decodes nothing.
 */
public interface StringCrypter {
    String encrypt(String namespace, String value);
}
