/*
 * Converts LocationData to and from a JSON string. fromJson accepts blank input by starting from
 * an empty object, then reads every field with a default; toJson writes all twelve fields. Both
 * rethrow any failure unchanged through sneakyThrow, so a malformed non-blank string surfaces as
 * the original JSONException even though neither method declares it.
 */
package com.raltatia;

import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * fromJson and toJson use the same keys, so stored locations read back field by field.
 */
public final class LocationJsonConverter implements JsonConverter<LocationData, String> {
    @Override
    public final Object fromJson(Object input) {
        try {
            JSONObject json;
            String source = (String) input;
            // Example: blank or whitespace-only input gives latitude and longitude 0.0, provider
            // "saved", all three times -1, altitude 0.0, speed, bearing and accuracy 0.0,
            // satelliteCount 0 and isFromMockProvider false.
            if (StringsKt.isBlank(source)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(source);
            }
            double latitude = json.optDouble("latitude", 0.0d);
            double longitude = json.optDouble("longitude", 0.0d);
            String provider = json.optString("provider", "saved");
            long elapsedRealTimeMillis = json.optLong("elapsedRealTimeMillis", -1);
            long receiveTime = json.optLong("receiveTime", -1);
            long utcTime = json.optLong("utcTime", -1);
            double altitude = json.optDouble("altitude", 0.0d);
            // Float fields go through JsonUtils.getFloat, and a null result maps to 0.0f.
            Float speed = JsonUtils.getFloat("speed", json);
            float accuracyValue = 0.0f;
            float speedValue = speed == null ? 0.0f : speed.floatValue();
            Float bearing = JsonUtils.getFloat("bearing", json);
            float bearingValue = bearing == null ? 0.0f : bearing.floatValue();
            Float accuracy = JsonUtils.getFloat("accuracy", json);
            if (accuracy != null) {
                accuracyValue = accuracy.floatValue();
            }
            return new LocationData(latitude, longitude, provider, elapsedRealTimeMillis, receiveTime, utcTime, altitude, speedValue, bearingValue, accuracyValue, json.optInt("satelliteCount", 0), json.optBoolean("isFromMockProvider", false));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Object toJson(Object input) {
        try {
            LocationData locationData = (LocationData) input;
            JSONObject json = new JSONObject();
            json.put("latitude", locationData.latitude);
            json.put("longitude", locationData.longitude);
            json.put("provider", locationData.provider);
            json.put("elapsedRealTimeMillis", locationData.elapsedRealTimeMillis);
            json.put("receiveTime", locationData.receiveTime);
            json.put("utcTime", locationData.utcTime);
            json.put("altitude", locationData.altitude);
            json.put("speed", Float.valueOf(locationData.speed));
            json.put("bearing", Float.valueOf(locationData.bearing));
            json.put("accuracy", Float.valueOf(locationData.accuracy));
            json.put("satelliteCount", locationData.satelliteCount);
            json.put("isFromMockProvider", locationData.isFromMockProvider);
            // toString produces compact JSON with no indentation.
            return json.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates and the
        // declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
