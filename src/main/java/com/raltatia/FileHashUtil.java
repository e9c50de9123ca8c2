/*
 * Hashes with SHA-256 in two forms: hashFile streams a file in chunks and returns hex, while hash
 * digests an in-memory array and returns Base64. The two forms cannot be compared directly. No
 * method throws; a failed file hash gives "" and a failed digest gives an empty array.
 */
package com.raltatia;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Hashes of archive files (TUUtilityFunctions.isDuplicateArchive compares them with the last
 * exported one): SHA-256 throughout, the file's as hex text, the export hash as Base64.
 */
public final class FileHashUtil {
    private FileHashUtil() {
    }

    /** The SHA-256 of the file's bytes as lowercase hex; "" when it cannot be read. */
    public static String hashFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[Constants2.bufferSize];
            int read;
            // Reads until -1 and feeds only the bytes actually read, so a short last read adds no
            // stale buffer bytes.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Formatter treats a negative byte as unsigned, so each byte gives two digits and
                // a 32-byte digest gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** The export hash: SHA-256 of the bytes as Base64. */
    public static String hash(byte[] bytes) {
        return encodeToString(digest(bytes));
    }

    public static String encodeToString(byte[] bytes) {
        // NO_WRAP keeps the text on one line; a 32-byte digest encodes to 44 characters with one
        // '=' of padding.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
