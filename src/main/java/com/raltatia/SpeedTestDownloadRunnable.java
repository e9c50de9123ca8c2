/*
 * Runs one download worker of a speed test, reading from a connection opened by the test's factory
 * and adding byte counts to the shared DownloadSpeedTest. Each worker waits on the shared start
 * latch, and the first one past it records the transfer start time. The read loop ends on end of
 * stream, interruption, the stop flag, a timeout or reaching the byte threshold. Cleanup always
 * unregisters the thread, closes the stream and connection and reports the thread finished; a
 * reached threshold then completes the test.
 */
package com.raltatia;

import android.os.SystemClock;

import com.raltatia.sdk.common.measurements.speedtest.BaseSpeedTest;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.util.Timer;

public final class SpeedTestDownloadRunnable implements Runnable {
    public final DownloadSpeedTest speedTest;

    public SpeedTestDownloadRunnable(DownloadSpeedTest speedTest) {
        this.speedTest = speedTest;
    }

    @Override
    public final void run() {
        DownloadSpeedTest speedTest = this.speedTest;
        String string = Thread.currentThread().getName();
        EventRecord.EventAttribute[] eventAttributeArr = {new EventRecord.EventAttribute("THREAD_NAME", string)};
        BufferedInputStream stream = null;
        HttpURLConnection connection = null;
        try {
            // Registered before the latch wait so the thread is tracked for the whole run; the
            // finally block unregisters it.
            speedTest.threadRegistry.register(Thread.currentThread());
            speedTest.startLatch.await();
            speedTest.logEvent("THREAD_STARTED", eventAttributeArr);
            connection = speedTest.connectionFactory.openConnection();
            BaseSpeedTest baseSpeedTest = speedTest;
            // getAndSet lets only the first worker, across all threads, set the transfer start
            // time.
            if (!baseSpeedTest.transferStarted.getAndSet(true)) {
                baseSpeedTest.transferStartTime = SystemClock.elapsedRealtime();
            }
            connection.connect();
            byte[] buffer = new byte[8192];
            stream = new BufferedInputStream(connection.getInputStream());
            stream.read(buffer);
            while (!Thread.currentThread().isInterrupted()) {
                int read = stream.read(buffer);
                if (read == -1 || speedTest.stopped) {
                    break;
                }
                BaseSpeedTest.TestType testType = BaseSpeedTest.TestType.DOWNLOAD;
                // On timeout the transfer is stopped, pending timeouts are cancelled and the
                // timeout task is run at once. Timer.schedule throws IllegalStateException if the
                // timer or the task was already cancelled or scheduled, and that case is ignored.
                if (speedTest.hasTimedOut(testType)) {
                    speedTest.stopTransfer();
                    speedTest.cancelTimeouts();
                    try {
                        Timer timer = speedTest.timer;
                        timer.schedule(speedTest.timeoutTask, 0L);
                    } catch (IllegalStateException unused) {
                    }
                    break;
                }
                DownloadSpeedTest.addBytesRead(speedTest, read);
                // Reaching the threshold sets a shared flag, which makes this worker complete the
                // test after cleanup.
                if (speedTest.isThresholdReached(testType)) {
                    speedTest.thresholdReached.set(true);
                    speedTest.logEvent("DOWNLOAD_THRESHOLD_REACHED", eventAttributeArr);
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure, including an interrupt while waiting on the latch, is reported with the
            // milliseconds elapsed since the test began.
            speedTest.errorListener.reportError(e, SystemClock.elapsedRealtime() - speedTest.testStartTime);
        } finally {
            speedTest.threadRegistry.unregister(Thread.currentThread());
            SdkUtils.closeQuietly(stream);
            if (connection != null) {
                connection.disconnect();
            }
            DownloadSpeedTest.onThreadFinished(speedTest);
        }
        speedTest.logEvent("THREAD_FINISHED", eventAttributeArr);
        // The flag is shared, so any worker that finishes after another has reached the threshold
        // also calls completeTest.
        if (speedTest.thresholdReached.get()) {
            speedTest.completeTest(BaseSpeedTest.TestType.DOWNLOAD);
        }
    }
}
