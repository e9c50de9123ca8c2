/*
 * Maps TaskStats to and from the "task_stats" SQLite table: toContentValues builds a row for
 * writing, createTableSql gives the schema, and fromCursor reads a row back through the inherited
 * getLong, getInt, getString and getBoolean helpers. The column names must match across all three
 * methods. Data usage amounts are stored as TEXT, and counts and types as INTEGER.
 */
package com.raltatia;

import android.content.ContentValues;
import android.database.Cursor;

public final class TaskStatsTable extends EntityTable<TaskStats> {
    @Override
    public final String tableName() {
        return "task_stats";
    }

    @Override
    public final ContentValues toContentValues(Object item) {
        TaskStats taskStats = (TaskStats) item;
        ContentValues contentValues = new ContentValues();
        // The id is written as given, into a column declared INTEGER PRIMARY KEY AUTOINCREMENT.
        contentValues.put("id", taskStats.id);
        contentValues.put("task_name", taskStats.taskName);
        contentValues.put("network_type", (taskStats.networkType));
        contentValues.put("network_connection_type", (taskStats.networkConnectionType));
        contentValues.put("network_generation", taskStats.networkGeneration);
        // No null checks happen here, while createTableSql declares task_name, consumption_date
        // and both total data usage columns NOT NULL, so a null in any of them makes SQLite reject
        // the row.
        contentValues.put("consumption_date", taskStats.consumptionDate);
        contentValues.put("foreground_execution_count", (taskStats.foregroundExecutionCount));
        contentValues.put("background_execution_count", (taskStats.backgroundExecutionCount));
        contentValues.put("foreground_data_usage", taskStats.foregroundDataUsage);
        contentValues.put("background_data_usage", taskStats.backgroundDataUsage);
        contentValues.put("foreground_download_data_usage", taskStats.foregroundDownloadDataUsage);
        contentValues.put("background_download_data_usage", taskStats.backgroundDownloadDataUsage);
        contentValues.put("foreground_upload_data_usage", taskStats.foregroundUploadDataUsage);
        contentValues.put("background_upload_data_usage", taskStats.backgroundUploadDataUsage);
        contentValues.put("excluded_from_sdk_data_usage_limits", taskStats.excludedFromSdkDataUsageLimits);
        return contentValues;
    }

    @Override
    public final String createTableSql() {
        // "if not exists" makes this a no-op on an existing table, so a column added here does not
        // reach a table that already exists.
        return "create table if not exists " + tableName() +
                " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "task_name TEXT NOT NULL, " +
                "network_type INTEGER, " +
                "network_connection_type INTEGER, " +
                "network_generation TEXT, " +
                "consumption_date TEXT NOT NULL, " +
                "foreground_execution_count INTEGER, " +
                "background_execution_count INTEGER, " +
                "foreground_data_usage TEXT NOT NULL, " +
                "background_data_usage TEXT NOT NULL, " +
                "foreground_download_data_usage TEXT, " +
                "background_download_data_usage TEXT, " +
                "foreground_upload_data_usage TEXT, " +
                "background_upload_data_usage TEXT, " +
                "excluded_from_sdk_data_usage_limits INTEGER" +
                ");";
    }

    @Override
    public final TaskStats fromCursor(Cursor cursor) {
        long id = getLong(cursor, "id");
        String string = getString(cursor, "task_name");
        // Every text column read back as null becomes "", the nullable ones too, so a null stored
        // by toContentValues comes back as "" rather than null.
        if (string == null) {
            string = "";
        }
        // getInt's result is narrowed with an (int) cast.
        int networkType = (int) getInt(cursor, "network_type");
        int connectionType = (int) getInt(cursor, "network_connection_type");
        String consumptionDate = getString(cursor, "consumption_date");
        if (consumptionDate == null) {
            consumptionDate = "";
        }
        int foregroundExecutionCount = (int) getInt(cursor, "foreground_execution_count");
        int backgroundExecutionCount = (int) getInt(cursor, "background_execution_count");
        String foregroundDataUsage = getString(cursor, "foreground_data_usage");
        if (foregroundDataUsage == null) {
            foregroundDataUsage = "";
        }
        String backgroundDataUsage = getString(cursor, "background_data_usage");
        if (backgroundDataUsage == null) {
            backgroundDataUsage = "";
        }
        String foregroundDownloadDataUsage = getString(cursor, "foreground_download_data_usage");
        if (foregroundDownloadDataUsage == null) {
            foregroundDownloadDataUsage = "";
        }
        String backgroundDownloadDataUsage = getString(cursor, "background_download_data_usage");
        if (backgroundDownloadDataUsage == null) {
            backgroundDownloadDataUsage = "";
        }
        String foregroundUploadDataUsage = getString(cursor, "foreground_upload_data_usage");
        if (foregroundUploadDataUsage == null) {
            foregroundUploadDataUsage = "";
        }
        String backgroundUploadDataUsage = getString(cursor, "background_upload_data_usage");
        if (backgroundUploadDataUsage == null) {
            backgroundUploadDataUsage = "";
        }
        String networkGeneration = getString(cursor, "network_generation");
        if (networkGeneration == null) {
            networkGeneration = "";
        }
        // The INTEGER column is read as a boolean through the inherited getBoolean.
        boolean excludedFromSdkDataUsageLimits = getBoolean(cursor, "excluded_from_sdk_data_usage_limits");
        // The constructor's order differs from the read order: networkGeneration, read last, goes
        // fifth, right after the connection type.
        return new TaskStats(id, string, networkType, connectionType, networkGeneration, consumptionDate, foregroundExecutionCount, backgroundExecutionCount,
                foregroundDataUsage, backgroundDataUsage, foregroundDownloadDataUsage, backgroundDownloadDataUsage, foregroundUploadDataUsage, backgroundUploadDataUsage,
                excludedFromSdkDataUsageLimits);
    }
}
