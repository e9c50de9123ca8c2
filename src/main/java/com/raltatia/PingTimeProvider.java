/*
 * Gives a BaseTimer its current time in the UDP ping test's elapsed microseconds, so timing
 * follows that test's clock.
 */
package com.raltatia;

public final class PingTimeProvider extends BaseTimer {
    public final UdpPingTest pingTest;

    public PingTimeProvider(UdpPingTest pingTest, PlayerEventHandler playerEventHandler) {
        super(playerEventHandler);
        this.pingTest = pingTest;
    }

    @Override // com.raltatia.BaseTimer
    public final long currentTime() {
        return this.pingTest.elapsedMicros();
    }
}
