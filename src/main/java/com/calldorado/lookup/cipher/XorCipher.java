/*
 * Combines the UTF-8 bytes of text with the UTF-8 bytes of the app's package name using XOR. It
 * returns the result as a string in which each byte is rendered by ByteFormatter and joined with
 * no separator, prefix or suffix.
 */
package com.calldorado.lookup.cipher;

import android.content.Context;

import java.nio.charset.Charset;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

public abstract class XorCipher {
    public static final String xorWithPackageName(Context context, String text) {
        Charset charset = Charsets.UTF_8;
        byte[] bytes = text.getBytes(charset);
        byte[] keyBytes = context.getPackageName().getBytes(charset);
        byte[] xored = new byte[bytes.length];
        int length = bytes.length;
        // XOR each byte with the package name, repeating the package name as needed
        for (int i = 0; i < length; i++) {
            // The key repeats through the modulo. For example, with an 11-byte package name, text
            // index 11 reuses key byte 0 and index 12 reuses key byte 1.
            xored[i] = (byte) (bytes[i] ^ keyBytes[i % keyBytes.length]);
        }
        // A limit of -1 means no truncation, so the "..." marker is never appended and every byte
        // appears. Empty text yields an empty string.
        return ArraysKt.joinToString(xored, "", "", "", -1, "...", ByteFormatter.instance);
    }
}
