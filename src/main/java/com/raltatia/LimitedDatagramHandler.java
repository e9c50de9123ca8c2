/*
 * A ChannelHolder variant that stops after burstCount times packetsPerBurst packets have been
 * queued, or when the shared stopped flag is set.
 */
package com.raltatia;

import java.nio.channels.DatagramChannel;

public final class LimitedDatagramHandler extends ChannelHolder {
    public final int maxPackets;
    public int receivedCount = 0;

    public LimitedDatagramHandler(UdpTestConfig config, DatagramChannel datagramChannel, UdpPingTest.ReversePingListener reversePingListener, Helper packetFactory, ActionExecutor receiveMonitor) {
        super(config, datagramChannel, reversePingListener, packetFactory, receiveMonitor);
        // For example, 5 bursts of 20 packets allow 100 packets.
        this.maxPackets = config.burstCount * config.packetsPerBurst;
    }

    @Override
    public final void addPacket(UdpPacketPayload udpPacketPayload) {
        this.queue.add(udpPacketPayload);
        this.receivedCount++;
    }

    @Override
    public final boolean shouldContinue() {
        return this.receivedCount < this.maxPackets && !this.stopped.get();
    }
}
