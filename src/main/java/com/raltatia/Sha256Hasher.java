/*
 * Hashes prefix, infix and suffix, joined in that order, with SHA-256 and returns the digest as
 * uppercase hex, logging it first. Any exception returns a fixed fallback string instead.
 */
package com.raltatia;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class Sha256Hasher {
    public static String sha256Hex(String prefix, String suffix, String infix) {
        try {
            String sdkValue;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            byte[] hash = digest.digest((prefix+infix+ suffix)
                    .getBytes(Charset.forName("UTF-8")));

            StringBuilder hexString = new StringBuilder(hash.length * 2);
            for(byte hashByte : hash) {
                // %02X pads each byte to two digits, so the 32 digest bytes always give 64
                // characters.
                hexString.append(String.format("%02X", hashByte));
            }

            sdkValue = hexString.toString();
            AppLog.log(LogLevel.DEBUG.low, "TUEncryption", "hash (" + sdkValue.length() + "): " + sdkValue, null);

            return sdkValue;

        } catch(Exception ex) {
            AppLog.log(LogLevel.ERROR.low, "TUEncryption", "Error creating device ID:" + ex.getMessage(), ex);
            return "-32768";
        }
    }
}
