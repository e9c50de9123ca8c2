/*
 * Holds one location reading as immutable, boxed public fields and turns them into JSON text.
 * Every value may be null independently of the others. toJsonString writes only the values that
 * are present, under snake_case keys where the field names use camel case.
 */
package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's location as a report record and a device snapshot carry it: each value null when
 * unknown (altitude, coordinates, accuracy in m, age and time in ms, whether mocking is enabled,
 * speed, provider). The first commit calls it LocationData, a name LocationJsonConverter's stored
 * location (other fields, none nullable) already has. toJsonString writes the keys the snapshot reads.
 */
public final class DeviceLocation {
    public final Double altitude;
    public final Double latitude;
    public final Double longitude;
    public final Double accuracy;
    public final Long age;
    public final Boolean mockingEnabled;
    public final Double speed;
    public final Long time;
    public final String provider;

    /**
     * The arguments are positional and several of them are Doubles, so swapping latitude and
     * longitude still compiles. Callers must follow this exact order.
     */
    public DeviceLocation(Double altitude, Double latitude, Double longitude, Double accuracy, Long age, Boolean mockingEnabled,
                          Double speed, Long time, String provider) {
        this.altitude = altitude;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.age = age;
        this.mockingEnabled = mockingEnabled;
        this.speed = speed;
        this.time = time;
        this.provider = provider;
    }

    public final String toJsonString() {
        JSONObject json = new JSONObject();
        // putOpt leaves out null values, so an unknown value produces no key at all instead of a
        // JSON null.
        try {
            json.putOpt("altitude", altitude);
            json.putOpt("latitude", latitude);
            json.putOpt("longitude", longitude);
            json.putOpt("accuracy", accuracy);
            json.putOpt("age", age);
            // The key is written as mocking_enabled, not in the field's camel case.
            json.putOpt("mocking_enabled", mockingEnabled);
            json.putOpt("speed", speed);
            json.putOpt("time", time);
            json.putOpt("provider", provider);
        } catch (JSONException e) {
            // a NaN or infinite value: written without it
        }
        return json.toString();
    }
}
