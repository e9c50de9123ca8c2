/*
 * Receives IP and host detection callbacks for a speed test: on success it stores both values in
 * the test's result object before logging IP_HOST_DETECTED, and on failure it only logs
 * IP_HOST_ERROR, both with a null payload.
 */
package com.raltatia;

import com.raltatia.sdk.common.measurements.speedtest.BaseSpeedTest;
import com.raltatia.sdk.common.measurements.speedtest.SpeedMeasurementResult;

public final class IpHostListener implements AsyncUploader.SpeedSample {
    public final BaseSpeedTest speedTest;

    @Override
    public final void onIpHostDetected(String ip, String host) {
        SpeedMeasurementResult speedMeasurementResult = this.speedTest.result;
        speedMeasurementResult.ip = ip;
        speedMeasurementResult.host = host;
        this.speedTest.logEvent("IP_HOST_DETECTED", null);
    }

    @Override
    public final void onIpHostError() {
        this.speedTest.logEvent("IP_HOST_ERROR", null);
    }

    public IpHostListener(BaseSpeedTest speedTest) {
        this.speedTest = speedTest;
    }
}
