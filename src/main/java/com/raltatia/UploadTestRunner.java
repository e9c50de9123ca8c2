/*
 * Runs the upload phase of a speed test. uploadLoop repeatedly writes a random buffer to a
 * connection, counts bytes, samples time and bytes into the shared result about every 30 ms and
 * enlarges the chunk as measured speed rises. Before output is opened, the apply methods set
 * streaming mode and Content-Length according to the body type, and readResponse drains the reply
 * for ReadBody uploads. Meanwhile waitTask waits on the start barrier and runs monitorLoop, which
 * samples OS traffic counters into the same result. stopAndReport releases resources and returns
 * the recorded events as JSON.
 */
package com.raltatia;

import android.os.SystemClock;

import com.raltatia.sdk.common.measurements.speedtest.BaseSpeedTest;
import com.raltatia.sdk.common.measurements.speedtest.SpeedMeasurementResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadTestRunner extends BaseSpeedTest {
    public static final int DEFAULT_STATE = 0;
    public final ThreadProbe scheduler;
    public final ThreadFactory threadFactory;
    public final ResultSink resultSink;
    public final PlayerEventHandler reporter;
    /**
     * Reference point for elapsedSinceStart; no method here assigns it, so unless a caller sets it
     * the value is 0 and reported offsets equal raw elapsedRealtime.
     */
    public long startTime = 0;
    /**
     * Set when uploadLoop exits because shouldStop held, as opposed to finishing through
     * completeTest.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public final Releasable cleanup;
    public final TrafficStatsMonitor monitor;
    public final ErrorListener errorListener;
    /**
     * firstMode and firstChunkSize configure TextBody uploads in applyPostHeaders, while
     * secondMode and secondChunkSize configure WriteBody uploads in applyStreamingMode; mode 1
     * means fixed length, mode 0 chunked, and any other value leaves the connection unchanged.
     */
    public final int firstMode;
    public final int firstChunkSize;
    public final int secondMode;
    public final int secondChunkSize;
    /**
     * Its runtime type (TextBody, WriteBody or ReadBody) decides which apply method and which
     * response handling take effect.
     */
    public UploadProvider requestBody;
    /**
     * Body for the monitor thread: blocks on the inherited startBarrier so traffic monitoring
     * begins together with the other parties, then runs monitorLoop until stopped or interrupted.
     */
    public final Runnable waitTask = new Runnable() {
        @Override
        public void run() {
            try {
                startBarrier.await();
                monitorLoop();
            } catch (InterruptedException | BrokenBarrierException e) {
                // Reports the failure with its time offset, then re-sets the interrupt flag, which
                // is cleared when InterruptedException is thrown, so the owning thread or executor
                // can still see it.
                reporter.reportError(e, elapsedSinceStart());
                Thread.currentThread()
                        .interrupt();
            }
        }
    };

    /**
     * The base class receives the timeout and monitor interval; the timer task is built here for
     * the UPLOAD test type so both loops can schedule it.
     */
    public UploadTestRunner(long timeoutMs, int speedMonitorIntervalMs, SpeedTestConfig cfg, ResultSink resultSink, PlayerEventHandler reporter, Releasable cleanup, TrafficStatsMonitor monitor, int firstMode, int firstChunkSize, int secondMode, int secondChunkSize, ErrorListener errorListener, ThreadProbe scheduler, ThreadFactory threadFactory) {
        super(timeoutMs, speedMonitorIntervalMs, cfg);
        this.resultSink = resultSink;
        this.reporter = reporter;
        this.cleanup = cleanup;
        this.monitor = monitor;
        this.errorListener = errorListener;
        timerTask = new BaseSpeedTest.SpeedTestTimerTask(this, BaseSpeedTest.TestType.UPLOAD);
        this.firstMode = firstMode;
        this.firstChunkSize = firstChunkSize;
        this.secondMode = secondMode;
        this.secondChunkSize = secondChunkSize;
        this.scheduler = scheduler;
        this.threadFactory = threadFactory;
    }

    public static DataOutputStream createOutputStream(HttpURLConnection connection) throws IOException {
        OutputStream outputStream = connection.getOutputStream();
        return new DataOutputStream(outputStream);
    }

    /**
     * Only a TextBody writes anything here: its prefix, encoded with the platform default charset,
     * goes out before the upload data.
     */
    public static void writeRequestBody(UploadProvider body, DataOutputStream os) throws IOException {
        if (body instanceof TextBody) {
            os.write(((TextBody) body).getPrefix().getBytes());
        }
    }

    /**
     * getAndSet lets only the first caller record testStartTime, even when several threads call
     * it; later calls return at once. uploadLoop measures firstUploadDelay against this time.
     */
    public static void markStart(UploadTestRunner self) {
        AtomicBoolean startedFlag = self.started;
        boolean wasStart = startedFlag.getAndSet(true);
        if (wasStart) {
            return;
        } else {
            self.testStartTime = SystemClock.elapsedRealtime();
            return;
        }
    }

    /**
     * Applies only to ReadBody uploads. A non-200 status reads the error stream instead, so the
     * reply body is consumed either way; lines are discarded, any exception is reported with its
     * time offset, and the reader is closed in all cases.
     */
    public static void readResponse(UploadTestRunner self, UploadProvider body, HttpURLConnection connection) {
        if (body instanceof ReadBody) {
            BufferedReader bufferedreader = null;
            try {
                BufferedInputStream stream;
                if (connection.getResponseCode() != 200)
                    stream = new BufferedInputStream(connection.getErrorStream());
                else
                    stream = new BufferedInputStream(connection.getInputStream());
                connection.getResponseMessage();
                bufferedreader = new BufferedReader(new InputStreamReader(stream));
                // drain the response
                while (bufferedreader.readLine() != null) {
                }
                Thread.currentThread()
                        .getName();
            } catch (Exception exception) {
                self.reporter.reportError(exception, self.elapsedSinceStart());
            } finally {
                SdkUtils.closeQuietly(bufferedreader);
            }
        }
    }

    /**
     * Releases the optional cleanup and traffic monitor (each may be null), records a STOP event,
     * then serialises the events collected by the reporter into a JSON array string.
     */
    @Override
    public final String stopAndReport() {
        if (cleanup != null)
            cleanup.release();
        if (monitor != null)
            monitor.stop();
        reportEvent("STOP", null);
        return EventRecord.toJsonArray(reporter.getEvents());
    }

    /**
     * Writes one random buffer per pass until the thread is interrupted, the test is stopped,
     * completion is reached or shouldStop holds. The chunkSize parameter is reassigned as speed
     * grows; summary is read to adapt the chunk, while the inherited result receives the samples.
     */
    public final void uploadLoop(DataOutputStream os, int chunkSize, SpeedMeasurementResult summary) throws IOException {
        byte[] buffer = new byte[chunkSize];
        BaseSpeedTest.random.nextBytes(buffer);
        Thread.currentThread()
                .getName();
        do {
            if (Thread.currentThread().isInterrupted() || stopped)
                break;
            os.write(buffer);
            buffer.toString();
            Thread.currentThread()
                    .getName();
            long bytesSent = buffer.length;
            // The byte total is read by other threads, so it is bumped under the instance lock.
            synchronized (this) {
                totalUploadedBytes += bytesSent;
            }
            long now = SystemClock.elapsedRealtime();
            // The first write after the flag was cleared starts the test: it fixes
            // firstUploadDelay relative to markStart, sets the upload clock, notifies the listener
            // and schedules the timer task after timerDelay.
            boolean justStarted = !uploadStarted.getAndSet(true) && !stopped;
            if (justStarted) {
                result.firstUploadDelay = now - testStartTime;
                uploadStartTime = now;
                if (!isCompleted()) {
                    BaseSpeedTest.BaseSpeedTestListener listener = this.listener;
                    if (listener != null) {
                        listener.onStart();
                    }
                    timer.schedule(timerTask, timerDelay);
                }
            }
            // Samples at most about once per 30 ms and never on the starting write; each sample
            // stores the current duration and byte total and appends both to their sample lists
            // under the result's lock.
            if (!justStarted && now - lastSampleTime > 30L && !stopped) {
                lastSampleTime = SystemClock.elapsedRealtime();
                SpeedMeasurementResult stats = result;
                long elapsed = now - uploadStartTime;
                synchronized (stats) {
                    stats.uploadDuration = elapsed;
                    stats.uploadDurationSamples.add(Long.valueOf(elapsed));
                }
                stats = result;
                long uploaded = totalUploadedBytes;
                synchronized (stats) {
                    stats.uploadedBytes = uploaded;
                    stats.uploadedBytesSamples.add(Long.valueOf(uploaded));
                }
                // Progress is reported once at least 1 ms of upload time is recorded and the test
                // isn't completed.
                if (result.uploadDuration >= 1 && !isCompleted()) {
                    reportProgress();
                }
            }
            if (!isCompleted()) {
                SpeedMeasurementResult result;
                long kbps;
                result = summary;
                kbps = -1L;
                // kbps stays -1 until there are more than 50 ms and more than three samples. With
                // ten or more samples it averages speeds derived from the sample lists; otherwise
                // it is bytes*8/ms, which equals kilobits per second. Example: 600000 bytes over
                // 2000 ms gives 2400 kbps.
                if (result.monitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
                    if (result.trafficDuration > 50L) {
                        if (result.trafficBytesSamples.size() >= 10) {
                            kbps = Math.round(SpeedMeasurementResult.average(10, SpeedMeasurementResult.toSpeeds(result.trafficBytesSamples, result.trafficDurationSamples)) * 8F);
                        } else {
                            if (result.trafficBytesSamples.size() > 3) {
                                long bytesDelta = result.trafficBytes;
                                kbps = (bytesDelta * 8L) / result.trafficDuration;
                            }
                        }
                    }
                } else if (result.uploadDuration > 50L) {
                    if (result.uploadedBytesSamples.size() >= 10) {
                        kbps = result.uploadSpeed();
                    } else {
                        if (result.uploadedBytesSamples.size() > 3) {
                            long bytesDelta = result.uploadedBytes;
                            kbps = (bytesDelta * 8L) / result.uploadDuration;
                        }
                    }
                }
                // grow the chunk size as the measured speed rises
                int nextChunk;
                // Below 10000 kbps a step fires only when the current chunk is smaller than that
                // step's size, so a faster link raises the chunk and a slower one keeps it.
                // Example: 2400 kbps with a 65536-byte chunk picks 524288; the same speed with a
                // 524288-byte chunk keeps 524288.
                if (kbps > 10000L)
                    nextChunk = 1048576;
                else if (kbps > 1000L && chunkSize < 524288)
                    nextChunk = 524288;
                else if (kbps > 500L && chunkSize < 262144)
                    nextChunk = 262144;
                else if (kbps > 250L && chunkSize < 131072)
                    nextChunk = 131072;
                else if (kbps > 125L && chunkSize < 65536)
                    nextChunk = 65536;
                else if (kbps > 50L && chunkSize < 32768)
                    nextChunk = 32768;
                else if (kbps > 10L && chunkSize < 16384)
                    nextChunk = 16384;
                else if (kbps > 1L && chunkSize < 8192)
                    nextChunk = 8192;
                else
                    nextChunk = chunkSize;
                // A new random buffer is built only when the size changes, so an unchanged size
                // costs nothing beyond the write.
                if (nextChunk != chunkSize) {
                    buffer = new byte[nextChunk];
                    BaseSpeedTest.random.nextBytes(buffer);
                }
                chunkSize = nextChunk;
            }
            // On completion the test is finalised and stopped, and the timer task is scheduled
            // with no delay.
            if (shouldComplete(BaseSpeedTest.TestType.UPLOAD)) {
                completeTest();
                stopTest();
                try {
                    timer.schedule(timerTask, 0L);
                } catch (IllegalStateException ignored) {
                    // the timer or its task may already be cancelled
                }
                return;
            }
            // A stop request ends the loop without completing; finished records that outcome.
            if (shouldStop(BaseSpeedTest.TestType.UPLOAD)) {
                finished.set(true);
                return;
            }
        } while (true);
    }

    /**
     * Sets chunked streaming with the given size, but only for ReadBody uploads; other body types
     * ignore the call.
     */
    public final void applyChunkedMode(HttpURLConnection connection, int size) {
        if (requestBody instanceof ReadBody)
            connection.setChunkedStreamingMode(size);
    }

    /**
     * For WriteBody uploads, mode 1 declares a fixed length of Integer.MAX_VALUE bytes, while mode
     * 0 streams in secondChunkSize chunks and sends a Content-Length of 52428800 bytes (50 MiB).
     * This must run before the connection is opened, since HttpURLConnection rejects
     * streaming-mode changes once connected.
     */
    public final void applyStreamingMode(HttpURLConnection connection) {
        if (!(requestBody instanceof WriteBody))
            return;
        if (secondMode == 1)
            connection.setFixedLengthStreamingMode(0x7fffffff);
        if (secondMode == 0) {
            connection.setChunkedStreamingMode(secondChunkSize);
            connection.setRequestProperty("Content-Length", String.valueOf(52428800L));
        }
    }

    /**
     * TextBody counterpart using firstMode and firstChunkSize; in chunked mode the sent length
     * adds the character counts of prefix and suffix to 50 MiB. Example: a 120-character prefix
     * and a 30-character suffix give 52428950.
     */
    public final void applyPostHeaders(HttpURLConnection connection) {
        if (!(requestBody instanceof TextBody))
            return;
        if (firstMode == 1)
            connection.setFixedLengthStreamingMode(0x7fffffff);
        if (firstMode == 0) {
            connection.setChunkedStreamingMode(firstChunkSize);
            TextBody body = (TextBody) requestBody;
            int requestSize = body.getPrefix()
                    .length();
            requestSize = requestSize + body.getSuffix()
                    .length();
            connection.setRequestProperty("Content-Length", String.valueOf(52428800L + requestSize));
        }
    }

    /**
     * Polls the traffic sampler about every 30 ms; prevMonitorTime starts at 0, so the first pass
     * runs at once. Each pass adds the growth of the pair's second counter to totalTrafficBytes.
     * The first pass starts timing and the timer task, and later passes record duration and byte
     * samples as uploadLoop does for written bytes.
     */
    public final void monitorLoop() {
        if (trafficSampler == null)
            trafficSampler = new SampleSource();
        LongPair prevBytes = trafficSampler.read();
        long prevMonitorTime = 0;
        do {
            if (Thread.currentThread().isInterrupted() || stopped)
                break;
            long now = SystemClock.elapsedRealtime();
            if (now > 30L + prevMonitorTime) {
                if (trafficSampler == null)
                    trafficSampler = new SampleSource();
                LongPair nowBytes = trafficSampler.read();
                long kiloBytes = prevBytes.first;
                long reqTxBytes = nowBytes.second;
                long receivedBytes = reqTxBytes - prevBytes.second;
                synchronized (this) {
                    totalTrafficBytes += receivedBytes;
                }
                // The first pass only marks the start, so every recorded duration is measured from
                // a set trafficStartTime.
                boolean justStarted = !trafficStarted.getAndSet(true) && !stopped;
                if (justStarted) {
                    trafficStartTime = now;
                    BaseSpeedTest.BaseSpeedTestListener listener1 = listener;
                    if (listener1 != null) {
                        listener1.onStart();
                    }
                    timer.schedule(timerTask, timerDelay);
                }
                if (!justStarted) {
                    lastSampleTime = SystemClock.elapsedRealtime();
                    SpeedMeasurementResult stats = result;
                    long elapsed = now - trafficStartTime;
                    synchronized (stats) {
                        stats.trafficDuration = elapsed;
                        stats.trafficDurationSamples.add(Long.valueOf(elapsed));
                    }
                    stats = result;
                    long traffic = totalTrafficBytes;
                    synchronized (stats) {
                        stats.trafficBytes = traffic;
                        stats.trafficBytesSamples.add(Long.valueOf(traffic));
                    }
                    if (result.trafficDuration >= 1) {
                        reportProgress();
                    }
                }
                // Time and counter baselines advance together only on passes that sampled, so each
                // byte delta covers exactly one interval.
                prevMonitorTime = now;
                prevBytes = nowBytes;
            }
        } while (true);
    }

    public final long elapsedSinceStart() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    /**
     * Stamps the event with elapsedSinceStart; attributes may be null, as stopAndReport passes.
     */
    public final void reportEvent(String event, EventRecord.EventAttribute[] attributes) {
        reporter.recordEvent(event, attributes, elapsedSinceStart());
    }

    public static interface ErrorListener
    {

        public abstract void onError(Exception exception);
    }

}
