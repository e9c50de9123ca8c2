/*
 * Map from zone name to waterfall, built only through fromJson. Parsing is all or nothing: any
 * error leaves the map empty.
 */
package com.calldorado.ad.data_models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The ad zones of the core (aftercall, interstitial ...) with their waterfalls, as the ad config
 * holds them: [{"zone": name, "profiles": [AdProfileModel json ...]}, ...].
 */
public class AdZoneList extends HashMap<String, AdProfileList> {

    public AdProfileList getZone(String zone) {
        // Gives null for a zone the config does not have.
        return get(zone);
    }

    public static AdZoneList fromJson(String json) {
        AdZoneList zones = new AdZoneList();
        // A null or empty config gives an empty map, never null.
        if (json == null || json.isEmpty()) {
            return zones;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject zone = array.getJSONObject(i);
                AdProfileList profiles = new AdProfileList();
                JSONArray profileArray = zone.optJSONArray("profiles");
                // A zone without a profiles array gets an empty waterfall.
                for (int j = 0; profileArray != null && j < profileArray.length(); j++) {
                    profiles.add(AdProfileModel.fromJson(profileArray.getJSONObject(j)));
                }
                // getString throws when "zone" is missing, which empties the whole map. A repeated
                // zone name replaces the earlier waterfall.
                zones.put(zone.getString("zone"), profiles);
            }
        } catch (JSONException e) {
            // One malformed entry also drops the zones already parsed, so callers get either every
            // zone or none.
            zones.clear();
        }
        return zones;
    }
}
