/*
 * Converts server lists between a JSON array and a list of QtServerParser.QtServer. Each entry has
 * latitude, longitude and server fields. In both directions, a JSONException calls logger.logError
 * and returns an empty result. Entries already converted are dropped.
 */
package com.raltatia;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerListParser {

    public ServerListParser(Logger2 jobA) {
        this.logger = jobA;
    }

    public final Logger2 logger;

    public final ArrayList parse(JSONArray json) {
        ArrayList result;
        try {
            result = new ArrayList();
            int length = json.length();
            int i = 0;
            // An empty array skips the loop. Otherwise indices 0 to length-1 are read in order;
            // for length 2, entries 0 and 1 are read and i reaching 2 stops the loop.
            if (i < length) {
                while (true) {
                    JSONObject item = json.getJSONObject(i++);
                    // getDouble and getString throw when a key is missing or has the wrong type,
                    // so one bad entry empties the whole result.
                    double latitude = item.getDouble("latitude");
                    double longitude = item.getDouble("longitude");
                    String server = item.getString("server");
                    QtServerParser.QtServer entry = new QtServerParser.QtServer(server, latitude, longitude);
                    result.add(entry);
                    if (i >= length) {
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            this.logger.logError();
            result = new ArrayList();
        }
        return result;
    }

    /**
     * Every element is cast to QtServer. A ClassCastException is not caught here.
     */
    public final JSONArray toJson(ArrayList entries) {
        JSONArray result;
        try {
            result = new JSONArray();
            for (QtServerParser.QtServer entry : (ArrayList<QtServerParser.QtServer>) entries) {
                JSONObject json = new JSONObject();
                json.put("latitude", entry.latitude);
                json.put("longitude", entry.longitude);
                json.put("server", entry.server);
                result.put(json);
            }
        } catch (JSONException e) {
            this.logger.logError();
            result = new JSONArray();
        }
        return result;
    }
}
