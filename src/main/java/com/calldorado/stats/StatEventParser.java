/*
 * Both methods use the same four keys, so parse reads back what toEventString wrote, and a null ad
 * unit or version round-trips as null.
 */
package com.calldorado.stats;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatModel;

/**
 * Reads and writes the event string that stat work carries (StatsReceiver writes it, the stats
 * worker stores what it parses).
 */
public class StatEventParser {

    /** Throws JSONException for a string that is not an event. */
    public static StatModel parse(String eventString) throws JSONException {
        JSONObject obj = new JSONObject(eventString);
        // timestamp and event are required and throw when missing; ad_unit and cdo_version may be
        // absent or JSON null, and either way they give null.
        return new StatModel(obj.getLong("timestamp"), obj.getString("event"),
                obj.isNull("ad_unit") ? null : obj.getString("ad_unit"),
                obj.isNull("cdo_version") ? null : obj.getString("cdo_version"));
    }

    public static String toEventString(String event, long timestamp, String adUnit, String cdoVersion) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("event", event);
            obj.put("timestamp", timestamp);
            obj.put("ad_unit", adUnit == null ? JSONObject.NULL : adUnit);
            obj.put("cdo_version", cdoVersion == null ? JSONObject.NULL : cdoVersion);
            return obj.toString();
        } catch (JSONException e) {
            // Returns null on failure. org.json's put drops a key whose value is null, so a null
            // event gives a string that parse rejects.
            return null;
        }
    }
}
