/*
 * Opens the provider's database at version 1, creating each table in TABLES, and answers which
 * names are tables, which the provider checks before every operation.
 */
package com.raltatia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database behind {@link ResolverContentProvider}: one table per {@link EntityTable}. */
public final class ResolverDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "raltatia_tasks.db";

    /**
     * Adding a table here both creates it in a new database and lets the provider accept its name.
     */
    public static final EntityTable<?>[] TABLES = {
            new BroadcastReceiverTable(), new KeyValueTable(), new TaskStatsTable(), new TriggerDbTable(), new JobResultTable()
    };

    public ResolverDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (EntityTable<?> table : TABLES) {
            db.execSQL(table.createTableSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade reruns every table's create statement.
        onCreate(db);
    }

    public static boolean isTable(String name) {
        for (EntityTable<?> table : TABLES) {
            if (table.tableName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
