/*
 * Supplies BaseTimer with the current time by delegating each currentTime call to the clock's
 * getElapsedTime value.
 */
package com.raltatia;

public final class ElapsedTimeSource extends BaseTimer {
    public final BaseSpeedTest2 clock;

    public ElapsedTimeSource(BaseSpeedTest2 clock, PlayerEventHandler testReporter) {
        super(testReporter);
        this.clock = clock;
    }

    @Override
    public final long currentTime() {
        return this.clock.getElapsedTime();
    }
}
