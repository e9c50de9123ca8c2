/*
 * Every operation maps the uri's last segment to a known table and forwards to SQLite through the
 * helper, opening the database readable for queries and writable for changes.
 */
package com.raltatia;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The content provider behind {@link ResolverDataStore} (authority "<app package>.raltatia.provider"):
 * each uri's one path segment names a table of {@link ResolverDatabaseHelper}.
 */
public class ResolverContentProvider extends ContentProvider {
    /**
     * Set in onCreate, which the platform runs before any query, insert, update or delete.
     */
    public ResolverDatabaseHelper databaseHelper;

    public static String authorityFor(Context context) {
        return context.getPackageName() + ".raltatia.provider";
    }

    @Override
    public boolean onCreate() {
        databaseHelper = new ResolverDatabaseHelper(getContext());
        return true;
    }

    /**
     * A missing segment, or one not in ResolverDatabaseHelper's table list, throws
     * IllegalArgumentException before the database is touched.
     */
    private static String tableOf(Uri uri) {
        String table = uri.getLastPathSegment();
        if (table == null || !ResolverDatabaseHelper.isTable(table)) {
            throw new IllegalArgumentException("Unknown table: " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A single projection entry starting with "DISTINCT " turns on DISTINCT, e.g. {"DISTINCT
        // name"} selects the column name with duplicates removed; any other projection passes
        // unchanged.
        boolean distinct = projection != null && projection.length == 1 && projection[0].startsWith("DISTINCT ");
        String[] columns = distinct ? new String[]{projection[0].substring("DISTINCT ".length())} : projection;
        return databaseHelper.getReadableDatabase().query(distinct, tableOf(uri), columns, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = databaseHelper.getWritableDatabase().insert(tableOf(uri), null, values);
        // SQLite returns -1 for a failed insert, which becomes a null uri; otherwise the row id is
        // appended, e.g. 7 gives the same uri ending in /7.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the deleted row count; a null selection deletes every row of the table.
        return databaseHelper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return databaseHelper.getWritableDatabase().update(tableOf(uri), values, selection, selectionArgs);
    }
}
