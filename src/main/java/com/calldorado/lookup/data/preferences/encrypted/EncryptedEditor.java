/*
 * Wraps a SharedPreferences editor so that every entry is stored as a string, with the key
 * encrypted under the namespace and numbers or booleans first turned into text by String.valueOf.
 * Writes only stage changes on the delegate and return this for chaining; nothing persists until
 * commit or apply. A reader must decrypt these strings and parse them back to their types.
 */
package com.calldorado.lookup.data.preferences.encrypted;

import android.content.SharedPreferences;

import com.calldorado.lookup.security.crypto.StringCrypter;

import java.util.Set;

import kotlin.NotImplementedError;

/**
 * Editor that passes both keys and values through the crypter before storing them as strings.
 */
public final class EncryptedEditor implements SharedPreferences.Editor {
    public final SharedPreferences.Editor delegate;
    public final StringCrypter crypter;
    public final String namespace;

    public EncryptedEditor(SharedPreferences.Editor delegate, StringCrypter crypter, String namespace) {
        this.delegate = delegate;
        this.crypter = crypter;
        this.namespace = namespace;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> value) {
        throw new NotImplementedError();
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        // A long 42 is stored as the encrypted form of "42", never as a native long entry.
        delegate.putString(crypter.encrypt(namespace, key), crypter.encrypt(namespace, String.valueOf(value)));
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        delegate.putString(crypter.encrypt(namespace, key), crypter.encrypt(namespace, String.valueOf(value)));
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        delegate.putString(crypter.encrypt(namespace, key), crypter.encrypt(namespace, String.valueOf(value)));
        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        delegate.putString(crypter.encrypt(namespace, key), crypter.encrypt(namespace, String.valueOf(value)));
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        // A null value is not encrypted; Android's editor treats putString with null as removing
        // that key.
        delegate.putString(crypter.encrypt(namespace, key), value == null ? null : crypter.encrypt(namespace, value));
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        // Removal finds the stored entry only if encrypting the same key under the same namespace
        // yields the same string as when it was written.
        delegate.remove(crypter.encrypt(namespace, key));
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        // Clears everything in the underlying editor, whatever the namespace.
        delegate.clear();
        return this;
    }

    @Override
    public boolean commit() {
        // Returns the delegate's synchronous write result, whereas apply writes in the background
        // and reports no failure.
        return delegate.commit();
    }

    @Override
    public void apply() {
        delegate.apply();
    }
}
