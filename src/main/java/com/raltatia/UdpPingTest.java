package com.raltatia;

import android.os.Looper;
import android.os.SystemClock;

import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a ping test. Listener callbacks fill latencies and throughputs, and each finished result
 * batch counts down the latch.
 */
public final class UdpPingTest {
    public final ExecutorService tracker;
    public DatagramChannel channel;
    public final UdpTestConfig config;
    public PingEngineHandler pingTest;
    public long[] latencies;
    public CountDownLatch latch;
    public final JobTracker reporter;
    public Releasable resultSink;
    public final ThreadFactory threadFactory;
    public final PingTestMonitor engine;
    public long[] throughputs;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public boolean stopped = false;
    public final Helper deviceInfo;
    public long startTimeNanos;
    public final PlayerEventHandler timer;
    public String serverAddress;
    public PingEngine pingEngine = null;

    /**
     * Passes live samples on as forward-direction results and stores each send time under its
     * sequence number.
     */
    public final class ForwardPingListener implements PingListener {
        @Override
        public final void onStart() {
        }

        @Override
        public final void onPingSample(UdpPacketPayload payload) {
            Objects.toString(payload);
            PingEngineHandler pingEngineHandler = UdpPingTest.this.pingTest;
            // Null samples are dropped before the engine is touched.
            if (payload == null) {
                return;
            }
            PingEngine pingEngine = pingEngineHandler.engine;
            // Samples reach the engine's filter only while that engine is running.
            if (pingEngine.running) {
                Job2 pingResultBuildResult = PingEngine.buildResult(pingEngine, true, payload);
                ResultListener filter = pingEngine.listener;
                if (filter != null) {
                    filter.onProgress(pingEngine.target, pingResultBuildResult);
                }
            }
        }

        @Override
        public final void onPingResult(ArrayList arrayList) {
            StringBuilderFactory.create("onPingResult() called with: result = [").append(arrayList.size()).append("][").append(arrayList).append("]");
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                UdpPacketPayload next = (UdpPacketPayload) it.next();
                // latencies must be longer than the largest sequenceNumber. A repeated sequence
                // number overwrites the earlier value.
                UdpPingTest.this.latencies[next.sequenceNumber] = next.elapsedSendTimeMicroseconds;
            }
            // Counts down once per result batch. The constructor's latch has a count of zero, so
            // waiting on it returns at once until a larger latch is assigned.
            UdpPingTest.this.latch.countDown();
        }

        @Override
        public final void onError(Exception exc) {
            exc.toString();
            // Errors carry the elapsed time, which is -1 before the start time is set.
            UdpPingTest.this.timer.reportError(exc, UdpPingTest.this.elapsedMicros());
        }
    }

    public interface PingResultCallback {
    }

    public final class ReversePingListener implements PingListener {
        @Override
        public final void onStart() {
        }

        @Override
        public final void onPingSample(UdpPacketPayload payload) {
            Objects.toString(payload);
            PingEngineHandler pingEngineHandler = UdpPingTest.this.pingTest;
            if (payload == null) {
                return;
            }
            PingEngine pingEngine = pingEngineHandler.engine;
            if (pingEngine.running) {
                Job2 pingResultBuildResult = PingEngine.buildResult(pingEngine, false, payload);
                ResultListener filter = pingEngine.listener;
                if (filter != null) {
                    filter.onProgress(pingEngine.target, pingResultBuildResult);
                }
            }
        }

        @Override
        public final void onPingResult(ArrayList arrayList) {
            StringBuilderFactory.create("onPingResult() called with: result = [").append(arrayList.size()).append("][").append(arrayList).append("]");
            // The list is reversed so that when two payloads share a slot, the one first in the
            // original list is written last and kept.
            Collections.reverse(arrayList);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                UdpPacketPayload next = (UdpPacketPayload) it.next();
                // The slot is echoCount * sequenceNumber + echoSequenceNumber. With echoCount 3,
                // sequence 2 and echo 1 that is slot 7, so throughputs needs echoCount slots for
                // each sequence number.
                int i = (UdpPingTest.this.config.echoCount * next.sequenceNumber) + next.echoSequenceNumber;
                UdpPingTest.this.throughputs[i] = next.elapsedReceivedTimeMicroseconds;
            }
            UdpPingTest.this.latch.countDown();
        }

        @Override
        public final void onError(Exception exc) {
            exc.toString();
            UdpPingTest.this.timer.reportError(exc, UdpPingTest.this.elapsedMicros());
        }
    }

    /**
     * Wires a PingTimeProvider into the monitor, so the monitor's clock is this test's
     * elapsedMicros. startTimeNanos stays 0 until it is set, so that clock reads -1 until then.
     */
    public UdpPingTest(PingTestMonitor monitor, JobTracker reporter, UdpTestConfig pingConfig, Helper deviceInfo, ExecutorService scheduler, ThreadFactory threadFactory) {
        pingConfig.toString();
        Thread.currentThread().getId();
        Looper.myLooper();
        Looper.getMainLooper();
        this.threadFactory = threadFactory;
        this.reporter = reporter;
        this.config = pingConfig;
        this.deviceInfo = deviceInfo;
        this.tracker = scheduler;
        this.latch = new CountDownLatch(0);
        this.startTimeNanos = 0L;
        PlayerEventHandler playerEventHandler = new PlayerEventHandler();
        this.timer = playerEventHandler;
        PingTimeProvider pingTimeProvider = new PingTimeProvider(this, playerEventHandler);
        this.engine = monitor;
        monitor.timeProvider = pingTimeProvider;
    }

    /**
     * Gives microseconds since startTimeNanos on the elapsed-realtime clock, which keeps counting
     * through deep sleep. Returns -1 when the test has not started or the clock reads earlier than
     * the start. 2,500,999 ns gives 2,500 µs, because the conversion truncates.
     */
    public final long elapsedMicros() {
        this.deviceInfo.getClass();
        long jElapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() - this.startTimeNanos;
        if (jElapsedRealtimeNanos < 0 || this.startTimeNanos <= 0) {
            return -1L;
        }
        return TimeUnit.MICROSECONDS.convert(jElapsedRealtimeNanos, TimeUnit.NANOSECONDS);
    }

    /**
     * Joins the values as "[a,b]". {5,7} gives "[5,7]" and an empty array gives "[]".
     */
    public static String formatArray(long[] latencies) {
        StringBuilder sb = new StringBuilder("[");
        for (long j : latencies) {
            sb.append(j);
            sb.append(',');
        }
        int length = sb.length();
        // A length of 1 means only "[" was written, so there is no trailing comma to replace.
        if (length == 1) {
            sb.append(']');
        } else {
            sb.setCharAt(length - 1, ']');
        }
        return sb.toString();
    }
}
