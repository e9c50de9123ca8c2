/*
 * An immutable value for one location fix. Every field is final and set once by the constructor,
 * so final-field rules let any thread read a published instance without locking.
 */
package com.raltatia;

/**
 * A stored location: coordinates, provider, its times (elapsed realtime, received and UTC, ms; -1
 * when unknown), altitude, speed, bearing, accuracy, satellites used and whether a mock provider gave it.
 */
public final class LocationData {
    public final double latitude;
    public final double longitude;
    public final String provider;
    public final long elapsedRealTimeMillis;
    public final long receiveTime;
    public final long utcTime;
    public final double altitude;
    public final float speed;
    public final float bearing;
    public final float accuracy;
    public final int satelliteCount;
    public final boolean isFromMockProvider;

    /**
     * The three long times sit next to each other, as do the floats speed, bearing and accuracy,
     * so swapping two of the same type still compiles; pass them in this order.
     */
    public LocationData(double latitude, double longitude, String provider, long elapsedRealTimeMillis, long receiveTime, long utcTime,
                        double altitude, float speed, float bearing, float accuracy, int satelliteCount, boolean isFromMockProvider) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.provider = provider;
        this.elapsedRealTimeMillis = elapsedRealTimeMillis;
        this.receiveTime = receiveTime;
        this.utcTime = utcTime;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.satelliteCount = satelliteCount;
        this.isFromMockProvider = isFromMockProvider;
    }
}
