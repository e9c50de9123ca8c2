/*
 * Sends a UDP ping test's packets as a chain of one-shot scheduled tasks. Each SendTask stamps a
 * copy of the payload with the packet's header, writes it to the channel, records it in
 * sentPackets and tells the listener. It then schedules the next task delayMs later with one fewer
 * packet remaining. The chain ends when a task finds none remaining or a write fails, and both
 * paths hand the executor to the callback. All timing fields count from startTimeNanos, which is
 * fixed when the sender is built.
 */
package com.raltatia;

import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Sends the packets of a UDP ping test on a connected channel, one every delayMs: each is the
 * payload with the packet header (UdpPacketPayload's layout: test id, sequence number, echo
 * sequence 0, microseconds since the sender started, send time in ms, echo factor) written over its
 * start. The listener hears each packet sent, then the list of them; the engine is the test's live side.
 */
public final class UdpPacketSender {
    public final UdpTestConfig config;
    public final DatagramChannel channel;
    public final byte[] payload;
    public final PingListener listener;
    public final PingEngine engine;
    public final Helper clock;
    public final ArrayList<UdpPacketPayload> sentPackets = new ArrayList<>();
    /**
     * Base for elapsedSendTimeMicroseconds on the elapsed-realtime clock, so packet times count
     * from the sender's construction rather than from the first send.
     */
    public final long startTimeNanos = SystemClock.elapsedRealtimeNanos();
    /**
     * Always the most recently scheduled SendTask; each successful send replaces it.
     */
    public volatile ScheduledFuture<?> sendFuture;

    public UdpPacketSender(UdpTestConfig config, DatagramChannel channel, byte[] payload, PingListener listener, PingEngine engine, Helper clock) {
        this.config = config;
        this.channel = channel;
        this.payload = payload;
        this.listener = listener;
        this.engine = engine;
        this.clock = clock;
    }

    /** Sends the next packet, then schedules the rest delayMs later; after the last one the callback ends the sending. */
    public final class SendTask implements Runnable {
        public final ScheduledExecutorService executor;
        public final int remaining;
        public final SenderCallback callback;
        public final long delayMs;

        public SendTask(ScheduledExecutorService executor, int remaining, SenderCallback callback, long delayMs) {
            this.executor = executor;
            this.remaining = remaining;
            this.callback = callback;
            this.delayMs = delayMs;
        }

        @Override
        public final void run() {
            // A task created with zero or fewer remaining sends nothing and finishes at once.
            if (remaining <= 0) {
                callback.onSendingFinished(executor);
                return;
            }
            UdpPacketPayload packet = new UdpPacketPayload(payload.length);
            // With packetCount 100, a first task with remaining 100 sends sequence 0 and the one
            // with remaining 1 sends 99; the follow-up with remaining 0 then calls the callback
            // delayMs later.
            packet.sequenceNumber = config.packetCount - remaining;
            packet.echoFactor = config.echoCount;
            packet.elapsedSendTimeMicroseconds = TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos() - startTimeNanos);
            packet.sendTime = System.currentTimeMillis();
            // The clone gives each packet its own bytes to stamp, so payload itself stays
            // unchanged between sends.
            ByteBuffer buffer = ByteBuffer.wrap(payload.clone()).order(ByteOrder.BIG_ENDIAN);
            try {
                // Reads the test id out of the payload's first bytes into packet.testId and moves
                // the position past them, so the fields below overwrite the bytes after the id.
                buffer.get(packet.testId);
                // The field is 16 bits wide, so a sequence number above 32767 is stored modulo
                // 65536 and reads back as a negative short.
                buffer.putShort((short) packet.sequenceNumber);
                buffer.putShort((short) packet.echoSequenceNumber);
                buffer.putLong(packet.elapsedSendTimeMicroseconds);
                buffer.putLong(packet.sendTime);
                // The echo factor is stored in a single byte.
                buffer.put((byte) packet.echoFactor);
                // Rewinding makes the write send the whole buffer from byte 0: header plus the
                // rest of the payload.
                buffer.rewind();
                channel.write(buffer);
            } catch (Exception exception) {
                listener.onError(exception);
                callback.onSendingFinished(executor);
                return;
            }
            sentPackets.add(packet);
            listener.onPingSample(packet);
            // Scheduling from inside the task keeps one task in flight, so consecutive sends are
            // at least delayMs apart.
            sendFuture = executor.schedule(new SendTask(executor, remaining - 1, callback, delayMs), delayMs, TimeUnit.MILLISECONDS);
        }
    }
}
