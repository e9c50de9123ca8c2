/*
 * Immutable holder whose seven ints, name and host are fixed by the constructor in exactly that
 * order. A call site must keep that order, because most parameters are plain ints and the compiler
 * would not catch a swap.
 */
package com.raltatia;

/**
 * A UDP voice-call test server (ServerConfigs): the test's numeric parameters, its name and host.
 * The first commit gives only the values; what each number means is not told, the field names are
 * chosen from them (28 = IP + UDP header bytes, 24 = the kbit/s in the name).
 */
public final class ServerDescriptor {
    public final int version;
    public final int bufferSize;
    public final int packetCount;
    public final int headerSize;
    public final int intervalMs;
    public final int port;
    public final int bitrateKbps;
    public final String name;
    public final String host;

    public ServerDescriptor(int version, int bufferSize, int packetCount, int headerSize, int intervalMs, int port, int bitrateKbps, String name, String host) {
        this.version = version;
        this.bufferSize = bufferSize;
        this.packetCount = packetCount;
        this.headerSize = headerSize;
        this.intervalMs = intervalMs;
        this.port = port;
        this.bitrateKbps = bitrateKbps;
        this.name = name;
        this.host = host;
    }
}
