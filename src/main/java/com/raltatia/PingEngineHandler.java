/*
 * A holder with one final reference to a PingEngine, fixed at construction.
 */
package com.raltatia;

/** Holds the live-sample engine of a UDP ping test (UdpPingTest.pingTest). */
public final class PingEngineHandler {
    public final PingEngine engine;

    public PingEngineHandler(PingEngine engine) {
        this.engine = engine;
    }
}
