package com.raltatia;

import android.os.SystemClock;

public final class ElapsedSinceStart extends BaseTimer {
    public final SpeedTest speedTest;

    /**
     * startTime must come from SystemClock.elapsedRealtime, which keeps counting through deep
     * sleep.
     */
    @Override
    public final long getElapsedMillis() {
        int count = SpeedTest.count;
        return SystemClock.elapsedRealtime() - this.speedTest.startTime;
    }

    public ElapsedSinceStart(SpeedTest speedTest, TestReporter testReporter) {
        super(testReporter);
        this.speedTest = speedTest;
    }
}
