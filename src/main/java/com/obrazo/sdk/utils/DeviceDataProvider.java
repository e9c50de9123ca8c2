/*
 * An eagerly made single instance. Each getData call builds a new BaseMetric and has
 * BaseWorker.fill populate it from context, so no result is cached between calls.
 */
package com.obrazo.sdk.utils;

import android.content.Context;

import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.workers.BaseWorker;

/**
 * The device fields of a measurement, read now.
 */
public final class DeviceDataProvider {

    private static final DeviceDataProvider instance = new DeviceDataProvider();

    public static DeviceDataProvider getInstance() {
        return instance;
    }

    public BaseMetric getData(Context context) {
        BaseMetric data = new BaseMetric();
        BaseWorker.fill(context, data);
        return data;
    }
}
