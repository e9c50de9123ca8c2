/*
 * Keeps blocked numbers as rows of the blocked_numbers table and answers whether a number is among
 * them. All callers share one handler made by getInstance. addBlockedNumber writes a row.
 * isBlocked looks a row up by number and calling code.
 */
package com.calldorado.blocking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import unnamed.BaseDatabase;

/**
 * The user's block list: numbers (with their calling code) whose calls the blocking rules end
 * or mute.
 */
public class BlockDbHandler extends BaseDatabase {
    private static BlockDbHandler instance;

    private BlockDbHandler(Context context) {
        super(context);
    }

    /**
     * Synchronized, so concurrent callers get one handler. A call with a different application
     * context replaces the handler.
     */
    public static synchronized BlockDbHandler getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BlockDbHandler(context.getApplicationContext());
        }
        return instance;
    }

    public final void addBlockedNumber(String prefix, String number) {
        ContentValues values = new ContentValues();
        values.put("prefix", prefix);
        values.put("number", number);
        database.insert("blocked_numbers", null, values);
    }

    /** Whether the number is on the block list under this calling code (or under none). */
    public final boolean isBlocked(String prefix, String number) {
        if (database == null || number == null || number.isEmpty()) {
            return false;
        }
        // A null prefix is bound as "", so it matches rows with prefix "" or none. Prefix "44"
        // matches rows with "44" or none. The cursor closes on return.
        try (Cursor cursor = database.rawQuery("select _id from blocked_numbers where number = ? and (prefix = ? or prefix is null)",
                new String[]{number, prefix == null ? "" : prefix})) {
            return cursor.moveToFirst();
        }
    }
}
