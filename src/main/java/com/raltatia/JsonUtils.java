/*
 * Null-tolerant JSON reads: each getter checks has and isNull before reading, so a missing key and
 * a JSON null both give a Java null instead of an exception or a default.
 */
package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads of optional JSON values: an absent key, or a JSON null, reads as null. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * optString turns other types into text, so a value of 12 reads as "12"; optStringOrNull and
     * optString make this same call.
     */
    public static String getStringOrNull(String key, JSONObject json) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    public static String optStringOrNull(String key, JSONObject json) {
        return getStringOrNull(key, json);
    }

    public static String optString(String key, JSONObject json) {
        return getStringOrNull(key, json);
    }

    /**
     * optLong coerces, so a value that is not a number reads as 0, not null.
     */
    public static Long getLongOrNull(String key, JSONObject json) {
        return json.has(key) && !json.isNull(key) ? json.optLong(key) : null;
    }

    /** A value of another type throws, as JSONObject's getters do. */
    public static Integer getIntOrNull(String key, JSONObject json) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getInt(key) : null;
    }

    public static Boolean getBooleanOrNull(String key, JSONObject json) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getBoolean(key) : null;
    }

    public static Double getDoubleOrNull(String key, JSONObject json) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getDouble(key) : null;
    }

    /**
     * optDouble gives NaN for a value that is not a number, and that casts to a Float NaN.
     */
    public static Float getFloat(String key, JSONObject json) {
        return json.has(key) && !json.isNull(key) ? (float) json.optDouble(key) : null;
    }
}
