/*
 * Maps a database error code to the name that is logged for it, and builds a fallback name for any
 * code outside the known range.
 */
package com.raltatia;

/** The names DatabaseErrorHandler logs for the database error codes (1 to 9; the first commit names only these). */
public final class DbErrorNames {
    private static final String[] NAMES = {"DB_DISK_FULL", "DB_CORRUPT", "DB_CANT_OPEN", "DB_READ_ONLY", "DB_IO_ERROR",
            "DB_FULL", "DB_LOCKED", "DB_SQL_EXCEPTION", "DB_UNKNOWN_ERROR"};

    private DbErrorNames() {
    }

    public static String nameOf(int errorCode) {
        // Codes 1 to 9 index NAMES from zero, so 7 gives DB_LOCKED. Zero, negative codes and codes
        // of 10 or more give DB_ERROR_ followed by the code, for example DB_ERROR_12.
        return errorCode >= 1 && errorCode <= NAMES.length ? NAMES[errorCode - 1] : "DB_ERROR_" + errorCode;
    }
}
