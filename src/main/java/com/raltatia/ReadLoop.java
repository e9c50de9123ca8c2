/*
 * Receives UDP reply packets on a ChannelHolder's channel while the channel is open and
 * shouldContinue allows it. Each packet is stamped with the microseconds since the start time,
 * then passed to the holder and to the optional listener. Before reading, run schedules a
 * ChannelCloserRunnable on the holder's scheduler after timeoutMs and allocates a new packet list.
 * It also replaces running with a new false flag, so a later run on the same holder returns at
 * once unless running is set again. On every ending the channel is closed and the scheduler is
 * shut down, and release runs last.
 */
package com.raltatia;

import android.os.SystemClock;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.NotYetConnectedException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReadLoop implements Runnable {

    public final ChannelHolder reader;
    public final long startTime;

    /**
     * nanoTime must come from SystemClock.elapsedRealtimeNanos, because each packet's time is
     * measured against that clock.
     */
    public ReadLoop(ChannelHolder channelHolder, long nanoTime) {
        reader = channelHolder;
        startTime = nanoTime;
    }

    @Override
    public final void run() {
        long currentTime = startTime;
        ChannelHolder holder = this.reader;
        // When the holder is not running, nothing is scheduled and nothing is read.
        if (!holder.running.get()) {
            return;
        }

        ChannelCloserRunnable closer = new ChannelCloserRunnable(holder);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        long timeout = holder.timeoutMs;
        ScheduledExecutorService scheduler = holder.scheduler;
        // The closer is scheduled timeoutMs milliseconds after this point, on the holder's own
        // scheduler.
        scheduler.schedule(closer, timeout, unit);

        UdpTestConfig config = holder.config;
        // This is the initial capacity of the received packets' list. For example, 5 bursts of 20
        // packets give 100.
        int batchSize = config.burstCount * config.packetsPerBurst;
        holder.queue = new ArrayList(batchSize);

        ByteBuffer buffer = ByteBuffer.allocate(config.bufferSize).order(ByteOrder.BIG_ENDIAN);
        holder.running = new AtomicBoolean(false);
        PingListener listener = holder.listener;
        if (listener != null) {
            listener.onStart();
        }

        try {
            while (holder.isOpen() && holder.shouldContinue()) {
                ((Buffer) buffer).clear();
                // Each read fills the buffer from position zero, because of the clear just before
                // it.
                holder.channel.read(buffer);

                UdpPacketPayload packet = new UdpPacketPayload(buffer);
                holder.clock.getClass();
                long elapsedRealtime = SystemClock.elapsedRealtimeNanos();
                // For example, a start of 1,000,000 ns and a read at 3,500,000 ns give 2,500,000
                // ns. The conversion truncates this to 2,500 µs.
                long readTimeNs = elapsedRealtime - currentTime;
                packet.elapsedReceivedTimeMicroseconds = TimeUnit.MICROSECONDS.convert(readTimeNs, TimeUnit.NANOSECONDS);

                holder.addPacket(packet);
                packet.toString();

                if (listener != null) {
                    listener.onPingSample(packet);
                }
            }

            holder.close();
            scheduler.shutdownNow();
        } catch (IOException | NotYetConnectedException exception) {
            holder.close();
            scheduler.shutdownNow();
            if (listener != null) {
                listener.onError(exception);
            }
        } catch (Exception exception) {
            ErrorHandler errorHandler = holder.handler;
            if (errorHandler != null) {
                errorHandler.report(exception);
            }
            holder.close();
            scheduler.shutdownNow();
            if (listener != null) {
                listener.onError(exception);
            }
        } finally {
            // Runs after the normal path and after either catch block alike.
            holder.release();
        }
    }
}
