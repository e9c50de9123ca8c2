/*
 * Supplies BaseTimer with the milliseconds since the speed test's startTime; startTime must be
 * taken from SystemClock.elapsedRealtime for the difference to be a duration.
 */
package com.raltatia;

import android.os.SystemClock;

import com.raltatia.sdk.common.measurements.speedtest.BaseSpeedTest;

public final class ElapsedSinceStart extends BaseTimer {
    public final BaseSpeedTest speedTest;

    @Override
    public final long currentTime() {
        return SystemClock.elapsedRealtime() - this.speedTest.startTime;
    }

    public ElapsedSinceStart(BaseSpeedTest speedTest, PlayerEventHandler testReporter) {
        super(testReporter);
        this.speedTest = speedTest;
    }
}
