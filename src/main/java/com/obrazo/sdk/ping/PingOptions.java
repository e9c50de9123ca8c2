/*
 * Plain mutable settings that PingSession.execute reads when it builds the ping command.
 */
package com.obrazo.sdk.ping;

/**
 * How a ping session pings: its timeout in milliseconds and the number of echo requests.
 */
public final class PingOptions {
    public int timeout = 1000;
    public int count = 1;
}
