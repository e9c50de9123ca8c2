/*
 * Maps BroadcastReceiverRecord objects to and from rows of the broadcast_receivers table for the
 * EntityTable base, using the columns id and name in both directions.
 */
package com.raltatia;

import android.content.ContentValues;
import android.database.Cursor;

public final class BroadcastReceiverTable extends EntityTable<BroadcastReceiverRecord> {
    @Override
    public final ContentValues toContentValues(Object item) {
        BroadcastReceiverRecord broadcastReceiverRecord = (BroadcastReceiverRecord) item;
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Long.valueOf(broadcastReceiverRecord.id));
        contentValues.put("name", broadcastReceiverRecord.name);
        return contentValues;
    }

    @Override
    public final Object fromCursor(Cursor cursor) {
        long id = getLong(cursor, "id");
        String storedName = getString(cursor, "name");
        // The name column may come back null from the cursor helper; it is replaced by an empty
        // string so the record always gets a non-null name.
        String name = "";
        if (storedName != null) {
            name = storedName;
        }
        return new BroadcastReceiverRecord(id, name);
    }

    @Override
    public final String createTableSql() {
        return "create table if not exists broadcast_receivers (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL);";
    }

    @Override
    public final String tableName() {
        return "broadcast_receivers";
    }
}
