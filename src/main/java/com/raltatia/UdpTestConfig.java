/*
 * Mutable defaults for the UDP test with no constructor arguments; callers change the fields in
 * place before the test reads them. packetCount bounds the sender's sequence numbers, and
 * echoCount sets how many throughputs slots each sequence number takes.
 */
package com.raltatia;

/**
 * The settings of the UDP latency/loss test (UdpPingTest): packets sent, echoes the server sends
 * back per packet, and the receiver's cap in bursts of packets. The first commit calls it PingConfig
 * in UdpPingTest (a name the ICMP ping job's settings hold) and SessionSettings in DatagramSession.
 * The defaults are chosen: no configuration in the first commit fills them.
 */
public final class UdpTestConfig {
    public int packetCount = 100;
    public int echoCount = 1;
    public int burstCount = 5;
    public int packetsPerBurst = 20;
    /** The receiver's buffer for one packet, in bytes (chosen). */
    public int bufferSize = 1500;
}
