/*
 * Holds one location request's settings as final fields fixed at construction. The five primitive
 * fields always carry a value, while durationMillis and maxUpdates are boxed and may be null.
 * Units follow the names: milliseconds for times and meters for distance.
 */
package com.calldorado.lookup.request.location;

/**
 * What a location request asks for; durationMillis and maxUpdates are optional.
 */
public final class LocationOptions {
    public final long intervalMillis;
    public final long minUpdateIntervalMillis;
    public final float minUpdateDistanceMeters;
    public final int priority;
    public final long maxUpdateDelayMillis;
    public final Long durationMillis;
    public final Integer maxUpdates;

    public LocationOptions(long intervalMillis, long minUpdateIntervalMillis, float minUpdateDistanceMeters, int priority, long maxUpdateDelayMillis, Long durationMillis, Integer maxUpdates) {
        this.intervalMillis = intervalMillis;
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
        this.priority = priority;
        this.maxUpdateDelayMillis = maxUpdateDelayMillis;
        this.durationMillis = durationMillis;
        this.maxUpdates = maxUpdates;
    }
}
