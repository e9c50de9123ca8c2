/*
 * Room-style DAO over the filetransferserver table. insert writes one CachedFile through the
 * insertion adapter inside a transaction. getAll reads every row through a cursor and rebuilds
 * CachedFile objects field by field. SQLite ignores case in table names, so the insert's
 * FileTransferServer and this lowercase query refer to the same table.
 */
package com.obrazo.sdk.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.obrazo.sdk.database.CachedFile;
import com.obrazo.sdk.database.SDKRoomDatabase;

import java.util.ArrayList;

public final class FileTransferServerDaoImpl implements FileTransferServerDao {
    public final RoomDatabase database;
    /**
     * Built once in the constructor; it holds the INSERT OR REPLACE SQL and binds a CachedFile's
     * id and url.
     */
    public final EntityInsertionAdapter insertionAdapter;

    public FileTransferServerDaoImpl(final SDKRoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new FileTransferServerInsertAdapter(__db);
        new FileTransferServerDeleteStatement(__db);
    }

    @Override
    public void insert(CachedFile cachedFile) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If the insert throws, the transaction is not marked successful and the finally block
            // rolls it back.
            insertionAdapter.insert(cachedFile);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public ArrayList<CachedFile> getAll() {
        // The query has no arguments, so the pooled query is acquired with a count of 0.
        final String _sql = "SELECT * from filetransferserver";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // No cursor copy and no cancellation signal are requested.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are resolved by name, and a missing column throws instead of returning wrong
            // data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            // An empty table gives an empty list, never null.
            final ArrayList<CachedFile> _result = new ArrayList<CachedFile>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CachedFile _item;
                _item = new CachedFile();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpUrl;
                // A NULL url stays null on the CachedFile.
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _item.setUrl(_tmpUrl);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
