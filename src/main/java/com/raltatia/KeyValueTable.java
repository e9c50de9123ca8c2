/*
 * Maps KeyValueEntry objects to and from rows of the key_value_data table, where both id and value
 * are declared NOT NULL.
 */
package com.raltatia;

import android.content.ContentValues;
import android.database.Cursor;

public final class KeyValueTable extends EntityTable<KeyValueEntry> {
    @Override
    public final ContentValues toContentValues(Object item) {
        KeyValueEntry keyValueEntry = (KeyValueEntry) item;
        ContentValues contentValues = new ContentValues();
        String value = null;
        // A null item yields null for both columns instead of throwing.
        String id = keyValueEntry == null ? null : keyValueEntry.id;
        contentValues.put("id", id);
        if (keyValueEntry != null) {
            value = keyValueEntry.value;
        }
        contentValues.put("value", value);
        return contentValues;
    }

    @Override
    public final Object fromCursor(Cursor cursor) {
        KeyValueEntry keyValueEntry;
        String id = getString(cursor, "id");
        // A row whose id reads as null produces a null entry; a null value with a present id
        // becomes an empty string.
        if (id == null) {
            keyValueEntry = null;
        } else {
            String value = getString(cursor, "value");
            if (value == null) {
                value = "";
            }
            keyValueEntry = new KeyValueEntry(id, value);
        }
        return keyValueEntry;
    }

    @Override
    public final String createTableSql() {
        // "if not exists" lets this statement run on every open without failing when the table is
        // already there.
        return "create table if not exists key_value_data (id TEXT NOT NULL PRIMARY KEY, value TEXT NOT NULL);";
    }

    @Override
    public final String tableName() {
        return "key_value_data";
    }
}
