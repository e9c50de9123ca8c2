/*
 * A callback that receives the Result2 that start resolved.
 */
package com.raltatia;

/** Told what a {@link MeasurementBase} resolved. */
public interface MeasurementListener {
    void onResolved(Result2 result);
}
