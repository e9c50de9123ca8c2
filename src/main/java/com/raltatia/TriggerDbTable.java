/*
 * Maps TriggerEntity objects to and from rows of the triggers table, storing only id and name, and
 * supplies the SQL that creates that table if it is absent.
 */
package com.raltatia;

import android.content.ContentValues;
import android.database.Cursor;

public final class TriggerDbTable extends EntityTable<TriggerEntity> {
    @Override
    public final ContentValues toContentValues(Object obj) {
        TriggerEntity trigger = (TriggerEntity) obj;
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Long.valueOf(trigger.id));
        contentValues.put("name", trigger.name);
        return contentValues;
    }

    @Override
    public final Object fromCursor(Cursor cursor) {
        long id = getLong(cursor, "id");
        String name = getString(cursor, "name");
        // A null name becomes an empty string, which fits the column's NOT NULL rule when the
        // entity is written back.
        if (name == null) {
            name = "";
        }
        return new TriggerEntity(id, name);
    }

    @Override
    public final String createTableSql() {
        return "create table if not exists triggers (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL);";
    }

    @Override
    public final String tableName() {
        return "triggers";
    }
}
