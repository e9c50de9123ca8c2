/*
 * Clears the connectiontimeactive table. deleteAll takes the shared delete statement, runs it
 * inside a transaction and then hands the statement back, so repeated calls reuse one compiled
 * statement.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obrazo.sdk.database.Converters;
import com.obrazo.sdk.database.SDKRoomDatabase;

public final class ConnectionTimeActiveDaoImpl implements ConnectionTimeActiveDao {
    public final RoomDatabase database;

    public final Converters converter = new Converters();

    public final SharedSQLiteStatement deleteStatement;

    public ConnectionTimeActiveDaoImpl(final SDKRoomDatabase __db) {
        this.database = __db;
        new ConnectionTimeActiveInsertAdapter(this, __db);
        this.deleteStatement = new ConnectionTimeActiveDeleteStatement(__db);
    }

    @Override
    public void deleteAll() {
        // Room throws here if a suspending transaction is open on this thread, because this
        // blocking call is not allowed there.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // The transaction ends before the statement is released, so a failed delete rolls back
            // and the statement still returns to the pool.
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }
}
