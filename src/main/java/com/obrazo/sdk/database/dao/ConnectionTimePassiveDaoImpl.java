/*
 * Room-style DAO for the connectiontimepassive table. The insertion adapter and the shared delete
 * statement are built once in the constructor and reused on every call. Writes run inside a
 * transaction that is marked successful only after the work finishes, so a failure rolls back.
 * getAll walks a cursor and rebuilds each ConnectionMetricRecord, turning the stored type string
 * back into a CellDatabase constant. SQLite matches table names without regard to case, so the
 * INSERT into ConnectionTimePassive and the plain-lowercase SELECT and DELETE reach the same
 * table.
 */
package com.obrazo.sdk.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obrazo.sdk.database.CellDatabase;
import com.obrazo.sdk.database.Converters;
import com.obrazo.sdk.database.ConnectionMetricRecord;
import com.obrazo.sdk.database.SDKRoomDatabase;

import java.util.ArrayList;

public final class ConnectionTimePassiveDaoImpl implements ConnectionTimePassiveDao {
    public final RoomDatabase database;
    /**
     * Owns the INSERT OR REPLACE SQL and the binding of a record's fields to it.
     */
    public final EntityInsertionAdapter insertionAdapter;

    public final Converters converter = new Converters();

    public final SharedSQLiteStatement deleteStatement;

    public ConnectionTimePassiveDaoImpl(final SDKRoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new ConnectionTimePassiveInsertAdapter(this, __db);
        this.deleteStatement = new ConnectionTimePassiveDeleteStatement(__db);
    }

    @Override
    public void insert(ConnectionMetricRecord connectionMetricRecord) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter binds the record's fields and runs the insert. If it throws,
            // setTransactionSuccessful is skipped and the finally block rolls the insert back.
            insertionAdapter.insert(connectionMetricRecord);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and is released in the finally
        // block, even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public ArrayList<ConnectionMetricRecord> getAll() {
        // The query takes no arguments, so the pooled query is acquired with a count of 0.
        final String _sql = "SELECT * from connectiontimepassive";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // The false argument asks DBUtil not to copy the cursor, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are looked up by name rather than position, and a missing column throws at
            // once instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionType");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            // getCount sizes the list up front, so an empty table returns an empty list, never
            // null.
            final ArrayList<ConnectionMetricRecord> _result = new ArrayList<ConnectionMetricRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ConnectionMetricRecord _item;
                _item = new ConnectionMetricRecord();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final CellDatabase _tmpConnectionType;
                final String _tmp;
                // A NULL type column stays null on the record; it is not turned into UNKNOWN.
                if (_cursor.isNull(_cursorIndexOfConnectionType)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfConnectionType);
                }
                converter.getClass();
                if (_tmp != null) {
                    // A stored name that matches no constant falls back to UNKNOWN.
                    CellDatabase _match = CellDatabase.UNKNOWN;
                    for (CellDatabase _candidate : CellDatabase.values()) {
                        // Each constant's value field is compared with the stored string. The
                        // first match wins, so "X" maps to the constant whose value is "X".
                        if (_candidate.value.equals(_tmp)) {
                            _match = _candidate;
                            break;
                        }
                    }
                    _tmpConnectionType = _match;
                } else {
                    _tmpConnectionType = null;
                }
                _item.setConnectionType(_tmpConnectionType);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released whether the loop finishes or
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
