/*
 * Builds a map from JSON's "streamingData" object: each entry of "formats" and then
 * "adaptiveFormats" maps its int itag to its url. The DASH and HLS manifest URLs are added under
 * the keys -999 and -998. Each missing or malformed piece is swallowed and replaced by an empty
 * object or array, so parsing goes on and returns whatever was found.
 */
package com.raltatia;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamingDataParser implements VideoConfig {

    /**
     * A JSONException on any entry, such as a missing itag or url, ends the loop. Entries already
     * put stay in the map, and later entries are skipped. A repeated itag overwrites, so an
     * adaptiveFormats entry replaces a formats entry with the same itag.
     */
    public static void putStreamUrls(JSONArray formats, HashMap map) {
        try {
            int i = 0;
            while (i < formats.length()) {
                JSONObject json = formats.getJSONObject(i);
                int itag = json.getInt("itag");
                String str = json.getString("url");
                map.put(itag, str);
                i += 1;
            }
        }
        catch (JSONException firstJsonError) {}
    }

    @Override
    public HashMap parse(String data) {
        HashMap result = new HashMap();

        // Null or empty input returns an empty map without touching JSON.
        if (data == null || TextUtils.isEmpty(data))
        {
            return result;
        }

        JSONObject streamingData = new JSONObject();

        try {
            // If the text isn't valid JSON or has no "streamingData", the empty object stays.
            // Every later lookup then throws and is skipped, so the result is an empty map.
            streamingData = new JSONObject(data).getJSONObject("streamingData");
        } catch (JSONException firstJsonError) {}

        JSONArray formats = new JSONArray();

        try {
            formats = streamingData.getJSONArray("formats");
        } catch (JSONException firstJsonError){}

        putStreamUrls(formats, result);

        formats = new JSONArray();

        try {
            formats = streamingData.getJSONArray("adaptiveFormats");
        }
        catch (JSONException secondJsonError) { }

        putStreamUrls(formats, result);

        String dashUrl = null;

        try {
            dashUrl = streamingData.getString("dashManifestUrl");
        }
        catch (JSONException jsonError) {}

        // An empty manifest URL is not added; -999 and -998 can't collide with the itags read
        // above only if no itag takes those values.
        if (dashUrl != null && !dashUrl.isEmpty()) {
            result.put(-999, dashUrl);
        }

        String hlsUrl = null;

        try {
            hlsUrl = streamingData.getString("hlsManifestUrl");
        }
        catch (JSONException jsonError) {}

        if (hlsUrl != null && !hlsUrl.isEmpty()) {
            result.put(-998, hlsUrl);
        }

        return result;
    }
}
