/*
 * Inserts CompletePhoneSearch rows into the caller table through Room's insertion adapter, one
 * transaction per batch. The adapter binds fields in the same order as the columns of its INSERT
 * statement, so adding a column means changing both together.
 */
package com.calldorado.lookup.dao.caller.access.reminder;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.CompletePhoneSearch;

import java.util.List;

/**
 * DAO of ReminderDb's `caller` table, written the way Room writes one.
 */
public final class CallerDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<CompletePhoneSearch> insertionAdapter;

    public CallerDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CompletePhoneSearch>(database) {
            @Override
            protected void bind(SupportSQLiteStatement stmt, CompletePhoneSearch entity) {
                stmt.bindLong(1, entity.id);
                stmt.bindString(2, entity.key);
                stmt.bindLong(3, entity.flow);
                stmt.bindLong(4, entity.code);
                stmt.bindLong(5, entity.timestamp);
            }

            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL so SQLite assigns a new rowid; OR REPLACE
                // overwrites a row whose id already exists.
                return "INSERT OR REPLACE INTO `caller` (`id`,`key`,`flow`,`code`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
    }

    /**
     * Inserts every element in one transaction and returns the row id of the last, or null when
     * there was none.
     */
    public Long insertAll(List<CompletePhoneSearch> elements) {
        // Room rejects this blocking call when made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List<Long> ids = insertionAdapter.insertAndReturnIdsList(elements);
            database.setTransactionSuccessful();
            // An empty list gives null; three inserts give the third row id.
            return ids.isEmpty() ? null : ids.get(ids.size() - 1);
        } finally {
            database.endTransaction();
        }
    }
}
