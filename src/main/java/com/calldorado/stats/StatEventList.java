/*
 * Turns each stored StatModel into one JSON object with the same four keys that StatEventParser
 * reads and writes.
 */
package com.calldorado.stats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.StatModel;

/**
 * A batch of stored stat events, as read from StatsDatabase and sent by the stats worker.
 */
public class StatEventList extends ArrayList<StatModel> {

    /** The batch as the JSON array the stats server receives. */
    public JSONArray toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (StatModel model : this) {
            JSONObject obj = new JSONObject();
            obj.put("event", model.event);
            obj.put("timestamp", model.timestamp);
            // A null ad unit or version is written as JSON null, so every object keeps all four
            // keys.
            obj.put("ad_unit", model.adUnit == null ? JSONObject.NULL : model.adUnit);
            obj.put("cdo_version", model.cdoVersion == null ? JSONObject.NULL : model.cdoVersion);
            array.put(obj);
        }
        return array;
    }
}
