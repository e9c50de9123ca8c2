/*
 * Every field starts at a fixed default (status NOT_PERFORMED, -16384 for the two texts, -32768
 * for the numbers), and a test overwrites the fields one by one.
 */
package com.raltatia;

/** The server response part of a test record: status (ErrorLevel), the server, and the round trips in ms. */
public final class ServerResponseMetrics {
    public int status = ErrorLevel.NOT_PERFORMED.getValue();
    public String serverHost = "-16384";
    public String serverPath = "-16384";
    public double latency = -32768;
    public double minLatency = -32768;
    public double maxLatency = -32768;
    public int packetsSent = -32768;
    public int packetsReceived = -32768;
}
