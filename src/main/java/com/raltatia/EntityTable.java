/*
 * Subclasses describe one table. The final helpers read typed columns by name with fallbacks, so a
 * cursor that lacks a column still maps instead of throwing.
 */
package com.raltatia;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One table of the task SDK's store (served by {@link ResolverContentProvider}): its name, its
 * create statement and the mapping of its items to and from rows.
 */
public abstract class EntityTable<T> {
    public abstract ContentValues toContentValues(Object item);

    public abstract Object fromCursor(Cursor cursor);

    public abstract String createTableSql();

    public abstract String tableName();

    /** Called after rows were deleted through the store; nothing in the first commit listens for it. */
    public void notifyChanged() {
    }

    /**
     * A missing column (index -1) and an SQL NULL both read as 0, so callers cannot tell an absent
     * value from zero.
     */
    public final long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }

    public final int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    /**
     * Unlike the numeric helpers, a missing or NULL column gives null, not a default.
     */
    public final String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Any non-zero int is true; a missing or NULL column reads as false.
     */
    public final boolean getBoolean(Cursor cursor, String column) {
        return getInt(cursor, column) != 0;
    }
}
