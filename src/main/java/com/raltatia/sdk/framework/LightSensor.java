/*
 * Takes one ambient light reading per start() and keeps it, with its accuracy, in static volatile
 * fields that the getters return. Each start registers a fresh listener that removes itself after
 * its first event, so readings arrive once per call instead of continuously.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The ambient light reading of a passive test: the last value of the light sensor (lux), or -1 before
 * the first one, -32768 without a sensor. start() listens for one reading and hands it to readingCallback.
 */
public final class LightSensor {
    public interface ReadingCallback {
        void onReading(float level, int accuracy);
    }

    public static volatile ReadingCallback readingCallback;
    public static volatile float lastReading = -1.0F;
    public static volatile int accuracy = -32768;

    private LightSensor() {
    }

    public static float getLastReading() {
        return lastReading;
    }

    public static int getAccuracy() {
        return accuracy;
    }

    public static void start(Context context) {
        final SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // A missing sensor manager is treated like a missing sensor, and in neither case is a
        // listener registered.
        if (sensor == null) {
            lastReading = -32768;
            return;
        }
        manager.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                manager.unregisterListener(this);
                // For a light sensor, values[0] carries the illuminance in lux.
                lastReading = event.values[0];
                accuracy = event.accuracy;
                // The callback is read into a local once, so a concurrent change of
                // readingCallback between the check and the call cannot lead to a call on null.
                ReadingCallback callback = readingCallback;
                if (callback != null) {
                    callback.onReading(lastReading, accuracy);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor changed, int newAccuracy) {
                // An accuracy change before the first reading is kept, but that reading's own
                // accuracy then overwrites it.
                accuracy = newAccuracy;
            }
        }, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
