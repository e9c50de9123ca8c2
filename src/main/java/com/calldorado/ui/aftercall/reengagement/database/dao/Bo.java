/*
 * Reads and clears one JSON array kept in private preferences; each call to b wraps the
 * application context in a fresh instance.
 */
package com.calldorado.ui.aftercall.reengagement.database.dao;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The stored re-engagement events (a JSON array in preferences "cdo_reengagement", key "events")
 * that CalldoradoCommunicationWorker sends; d() removes them once the server has them.
 */
public class Bo {
    private final SharedPreferences prefs;

    private Bo(Context context) {
        prefs = context.getSharedPreferences("cdo_reengagement", Context.MODE_PRIVATE);
    }

    public static Bo b(Context context) {
        return new Bo(context.getApplicationContext());
    }

    public synchronized JSONArray getEvents() {
        try {
            // A missing key yields an empty array, and a value that is not valid JSON also comes
            // back empty instead of throwing.
            return new JSONArray(prefs.getString("events", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Removes the stored events; the number removed. */
    public synchronized int d() {
        int count = getEvents().length();
        // commit writes synchronously, so the count returned matches what was removed; a malformed
        // value counts as 0 yet is still removed.
        prefs.edit().remove("events").commit();
        return count;
    }
}
