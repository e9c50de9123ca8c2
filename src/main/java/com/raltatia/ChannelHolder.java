package com.raltatia;

import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The receiving side of a UDP ping test: the channel the echoes come in on, the packets received
 * (queue) and the flags that end the reading (closed, stopped). The listener hears the packets.
 */
public abstract class ChannelHolder {
    public final UdpTestConfig config;
    public final DatagramChannel channel;
    public final PingListener listener;
    public final Helper clock;
    public final ActionExecutor executor;
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final ArrayList<UdpPacketPayload> queue = new ArrayList<>();

    public ChannelHolder(UdpTestConfig config, DatagramChannel channel, PingListener listener, Helper clock, ActionExecutor executor) {
        this.config = config;
        this.channel = channel;
        this.listener = listener;
        this.clock = clock;
        this.executor = executor;
    }

    /** Open while the channel is open and the holder has not been closed. */
    public boolean isOpen() {
        return channel.isOpen() && !closed.get();
    }

    public void addPacket(UdpPacketPayload packet) {
        queue.add(packet);
    }

    /** Reading goes on until the holder is stopped. */
    public boolean shouldContinue() {
        return !stopped.get();
    }
}
