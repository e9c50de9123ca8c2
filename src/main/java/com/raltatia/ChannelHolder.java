/*
 * Keeps the UDP channel, the listener and the collaborators of a ping test together with the state
 * that its reading and closing code share. Two flags end the reading independently: closed makes
 * isOpen false, while stopped makes shouldContinue false and lets release deliver the packets only
 * once. Packets go into queue through addPacket, and release hands the listener a copy of them.
 * The scheduler and executorService each run their tasks on a single thread.
 */
package com.raltatia;

import java.io.IOException;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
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
    /**
     * Set only by close, which does not close the channel; closeChannel does that separately, and
     * isOpen is false after either.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * A plain ArrayList, so addPacket and the copy made in release must not run at the same time.
     */
    public ArrayList<UdpPacketPayload> queue = new ArrayList<>();
    /** Set until the read loop (ReadLoop) has begun; it runs once. */
    public AtomicBoolean running = new AtomicBoolean(true);
    /** How long the read loop may read before the closer (ChannelCloserRunnable) ends it, in ms (chosen: nothing sets it). */
    public long timeoutMs = 10000L;
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /** Where the read loop runs; the closer shuts it down. */
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /** Told of an unexpected failure of the read loop, when set. */
    public ErrorHandler handler;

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

    /** Ends the reading: the holder counts as closed. */
    public void close() {
        closed.set(true);
    }

    /** Closes the channel the echoes come in on. */
    public void closeChannel() {
        try {
            // An IOException while closing is dropped, so closing an already broken channel never
            // fails the caller.
            channel.close();
        } catch (IOException ignored) {
        }
    }

    /** Stops the reading and hands the packets received to the listener, once. */
    public void release() {
        // getAndSet lets only the first caller through, even when several threads call release;
        // later calls do nothing. Without a listener the holder is still marked stopped. The copy
        // keeps packets added afterwards out of the list the listener received.
        if (!stopped.getAndSet(true) && listener != null) {
            listener.onPingResult(new ArrayList<>(queue));
        }
    }
}
