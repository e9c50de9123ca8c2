/*
 * Maps job results to and from rows of the job_results table. toContentValues copies a result's
 * common fields into columns and its full JSON form into the result column, and fromCursor
 * rebuilds the result from that JSON plus the row id. createTableSql and tableName give the
 * table's schema and name.
 */
package com.raltatia;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The job results waiting to be sent: one row per {@link Job2}, its common fields as columns and
 * the whole result serialised as JSON. time_in_millis is the time of the result, which the
 * store's deleteOlderThan trims by.
 */
public final class JobResultTable extends EntityTable<Job2> {
    @Override
    public final ContentValues toContentValues(Object item) {
        // The cast throws ClassCastException for anything but a Job2.
        Job2 result = (Job2) item;
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_id", result.getTaskId());
        contentValues.put("task_name", result.getTaskName());
        contentValues.put("job_type", result.getJobType());
        contentValues.put("data_endpoint", result.getDataEndpoint());
        contentValues.put("time_in_millis", result.getTimeOfResult());
        try {
            // ResultJsonCodec writes the shared part and writeJson adds the result's own keys; if
            // either throws JSONException, the column gets "{}" so the NOT NULL result column
            // still accepts the row.
            JSONObject json = ResultJsonCodec.toJson(result);
            result.writeJson(json);
            contentValues.put("result", json.toString());
        } catch (JSONException e) {
            contentValues.put("result", "{}");
        }
        return contentValues;
    }

    @Override
    public final Object fromCursor(Cursor cursor) {
        try {
            // The row id is added to the stored JSON so the decoded result carries it; unparsable
            // JSON or a NullPointerException gives null instead of an exception.
            JSONObject json = new JSONObject(getString(cursor, "result"));
            json.put("id", getLong(cursor, "id"));
            return ResultJsonCodec.fromJson(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    @Override
    public final String createTableSql() {
        return "create table if not exists job_results (id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, task_name TEXT NOT NULL, "
                + "job_type TEXT NOT NULL, data_endpoint TEXT, time_in_millis INTEGER, result TEXT NOT NULL);";
    }

    @Override
    public final String tableName() {
        return "job_results";
    }
}
