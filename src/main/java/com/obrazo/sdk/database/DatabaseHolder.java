/*
 * database stays null until init runs; the synchronized init builds it once, and later calls
 * ignore the context they pass.
 */
package com.obrazo.sdk.database;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the SDK's one database once init has opened it.
 */
public final class DatabaseHolder {

    public static volatile SDKRoomDatabase database;

    public static synchronized SDKRoomDatabase init(Context context) {
        if (database == null) {
            // A version change with no migration deletes the rows of every table.
            database = Room.databaseBuilder(context.getApplicationContext(), SDKRoomDatabase.class, "obrazo_sdk.db")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return database;
    }
}
