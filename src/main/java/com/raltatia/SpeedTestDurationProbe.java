/*
 * Timer whose current time is the upload provider's elapsed time, not the system clock; the
 * progress reporter is handed to BaseTimer.
 */
package com.raltatia;

public final class SpeedTestDurationProbe extends BaseTimer {
    public final com.raltatia.sdk.common.measurements.speedtest.AkamaiUploadProvider uploadProvider;

    public SpeedTestDurationProbe(com.raltatia.sdk.common.measurements.speedtest.AkamaiUploadProvider akamaiUploadProvider, PlayerEventHandler progressReporter) {
        super(progressReporter);
        this.uploadProvider = akamaiUploadProvider;
    }

    @Override
    public final long currentTime() {
        return this.uploadProvider.getElapsedTime();
    }
}
