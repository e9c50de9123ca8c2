/*
 * Builds a TestMetrics record for one active test by running real HTTP transfers against the
 * servers QtServerSelector returns. buildTestMetrics fills the fixed fields and then runs the
 * server response probe. For throughput tests it also runs the download and then the upload,
 * writing each result into sub-objects it created itself. Every loop polls
 * TestControl.stopRequested, so a stop cuts the work short, and a stop seen at the end discards
 * the whole record.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

import com.raltatia.AppLog;
import com.raltatia.CellSnapshot;
import com.raltatia.ConnectionType;
import com.raltatia.DynamicTestConfig;
import com.raltatia.ErrorLevel;
import com.raltatia.QtServerSelector;
import com.raltatia.ServerResponseMetrics;
import com.raltatia.SignalMetrics;
import com.raltatia.TUUtilityFunctions;
import com.raltatia.TestMetrics;
import com.raltatia.ThroughputMetrics;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Runs one active test (ActiveMeasurements.ThroughputTestTask) and returns its record: the server
 * response test (round trips of small requests) and, for a throughput test, a download and an upload,
 * each bounded by the test size and its timeout (seconds). The three addresses are the ones
 * QtServerSelector picks: the configured test server nearest the device, else the config's own.
 * Returns null when a stop was requested meanwhile.
 */
public final class QosTestBuilder {
    private QosTestBuilder() {
    }

    public static TestMetrics buildTestMetrics(Context context, ConnectionType connectionType, long startTime,
                                               DynamicTestConfig testConfig, int sessionId, int triggerType,
                                               boolean isThroughput, CellSnapshot indicators, List cellInfoList,
                                               boolean locationUsable) {
        TestMetrics metrics = new TestMetrics(false);
        metrics.connectionId = sessionId;
        metrics.trigger = triggerType;
        metrics.timestamp = TUUtilityFunctions.toSecondsRounded(startTime);
        // A null snapshot is replaced with an empty CellSnapshot, so the record never carries null
        // there.
        metrics.cellSnapshot = indicators != null ? indicators : new CellSnapshot();
        metrics.signal = new SignalMetrics();
        metrics.throughputResult = new ThroughputMetrics();
        metrics.responseResult = new ServerResponseMetrics();
        // E.g. a connection type value of 1 and subtype 13 give "[1,13]".
        metrics.connectionTypes = "[" + connectionType.getValue() + "," + AppContext.networkSubtype + "]";
        // A null cell list counts as zero cells.
        metrics.cellCount = cellInfoList != null ? cellInfoList.size() : 0;
        // Index 0 holds the download address, 1 the upload address and 2 the server response
        // address, as the calls below use them.
        String[] hosts = QtServerSelector.selectServerHosts(testConfig);
        runServerResponse(hosts[2], testConfig, metrics.responseResult);
        // The throughput part is skipped when a stop was already requested during the server
        // response probe.
        if (isThroughput && !TestControl.stopRequested.get()) {
            runThroughput(hosts[0], hosts[1], testConfig, metrics.throughputResult);
        }
        metrics.endTime = TUUtilityFunctions.toSecondsRounded(System.currentTimeMillis());
        metrics.isTestRunning = metrics.throughputResult.status == ErrorLevel.COMPLETED.getValue();
        // The stop flag is read again here, so a stop requested at any point, even after both
        // tests have finished, returns null instead of a record.
        return TestControl.stopRequested.get() ? null : metrics;
    }

    public static void runServerResponse(String serverResponseUrl, DynamicTestConfig config, ServerResponseMetrics result) {
        // Without an address no probe runs, and the result keeps the values it was created with,
        // status included.
        if (serverResponseUrl == null || serverResponseUrl.isEmpty()) {
            return;
        }
        // Count and timeout are floored at 1, so a configured 0 still sends one request with a
        // 1000 ms timeout; a timeout of 5 gives 5000 ms for both connect and read.
        int count = Math.max(config.serverResponseTestPacketCount, 1);
        int timeoutMs = Math.max(config.serverResponseTestTimeout, 1) * 1000;
        double total = 0;
        int received = 0;
        try {
            URL url = new URL(serverResponseUrl);
            result.serverHost = url.getHost();
            result.serverPath = url.getPath();
            for (int i = 0; i < count && !TestControl.stopRequested.get(); i++) {
                // The timer starts before the connection opens, so each round trip covers
                // connecting, requesting and reading the whole body.
                long begin = System.nanoTime();
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                // Caching is turned off, so every round trip reaches the server.
                connection.setUseCaches(false);
                // Any failure inside this try counts the round trip as lost: received and total
                // stay unchanged and the loop moves on.
                try (InputStream in = connection.getInputStream()) {
                    while (in.read() != -1) {
                        // the whole answer belongs to the round trip
                    }
                    double millis = (System.nanoTime() - begin) / 1000000.0;
                    total += millis;
                    received++;
                    // A negative minLatency is treated as not yet set, so the first successful
                    // round trip sets it directly.
                    result.minLatency = result.minLatency < 0 ? millis : Math.min(result.minLatency, millis);
                    result.maxLatency = Math.max(result.maxLatency, millis);
                } catch (Exception e) {
                    // a lost round trip
                } finally {
                    connection.disconnect();
                }
                // The delay is only put between requests, never after the last one.
                if (config.serverResponseTestPacketDelay > 0 && i + 1 < count) {
                    // An interrupt during the sleep lands in the outer catch and ends the probe;
                    // the counts gathered so far are still written below.
                    Thread.sleep(config.serverResponseTestPacketDelay);
                }
            }
        } catch (Exception e) {
            AppLog.warning("TNAT_SDK_QosTest", "Server response test failed: " + e.getMessage());
        }
        result.packetsSent = count;
        result.packetsReceived = received;
        // Latency is the mean over successful round trips, e.g. 40 ms and 60 ms with one loss give
        // 50 ms over two received; with none received it is -32768 and the status is an error.
        result.latency = received > 0 ? total / received : -32768;
        result.status = received > 0 ? ErrorLevel.COMPLETED.getValue() : ErrorLevel.ERROR.getValue();
    }

    public static void runThroughput(String downloadUrl, String uploadUrl, DynamicTestConfig config, ThroughputMetrics result) {
        // Both limits come from the configured test size; an upload size of 0 or less skips the
        // upload.
        long maxDownload = config.throughputTestSize.getDownloadSize();
        long maxUpload = config.throughputTestSize.getUploadSize();
        try {
            result.server = downloadUrl;
            HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // The download timeout bounds the connect, each read and the whole read loop; e.g. 10
            // s gives 10000 ms and a loop limit of 10,000,000,000 ns.
            int timeoutMs = Math.max(config.downloadTimeout, 1) * 1000;
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            long begin = System.nanoTime();
            long bytes = 0;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                // The limits are checked after each read but before that read is counted, so bytes
                // can pass maxDownload by up to one buffer: with a limit of 10000, reads of 8192
                // stop at 16384.
                while ((read = in.read(buffer)) != -1 && bytes < maxDownload && !TestControl.stopRequested.get()
                        && System.nanoTime() - begin < timeoutMs * 1000000L) {
                    bytes += read;
                }
            } finally {
                connection.disconnect();
            }
            // Elapsed time is floored at 1 ns, so the rate below never divides by zero.
            long nanos = Math.max(System.nanoTime() - begin, 1L);
            result.downloadBytes = bytes;
            result.downloadDuration = nanos / 1000000L;
            // The rate is in kilobits per second: 1,000,000 bytes in 2 s give 8,000,000 bits / 2 /
            // 1000 = 4000.
            result.throughput = bytes * 8.0 / (nanos / 1000000000.0) / 1000.0;
            // The upload runs only after the download finished without an exception; an upload
            // exception goes to the catch below and marks the whole test as an error.
            if (uploadUrl != null && !uploadUrl.isEmpty() && maxUpload > 0) {
                runUpload(uploadUrl, config, result, maxUpload);
            }
            // Once the upload has returned normally, the status depends only on whether any
            // download byte arrived.
            result.status = bytes > 0 ? ErrorLevel.COMPLETED.getValue() : ErrorLevel.ERROR.getValue();
        } catch (Exception e) {
            AppLog.warning("TNAT_SDK_QosTest", "Throughput test failed: " + e.getMessage());
            result.status = ErrorLevel.ERROR.getValue();
        }
    }

    private static void runUpload(String uploadUrl, DynamicTestConfig config, ThroughputMetrics result, long maxUpload) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
        int timeoutMs = Math.max(config.uploadTimeout, 1) * 1000;
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setDoOutput(true);
        // setRequestMethod accepts only standard HTTP method names and throws for any other, which
        // ends the test through the caller's catch.
        connection.setRequestMethod(config.uploadHttpMethod != null && !config.uploadHttpMethod.isEmpty() ? config.uploadHttpMethod : "POST");
        // Fixed-length streaming sends the body without buffering it all first and declares
        // exactly maxUpload bytes, which the loop below must write in full.
        connection.setFixedLengthStreamingMode(maxUpload);
        long begin = System.nanoTime();
        try (OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[8192];
            long sent = 0;
            while (sent < maxUpload) {
                // Each write is capped at the bytes still due, so exactly maxUpload bytes go out:
                // 20000 is sent as 8192, 8192 and 3616.
                int chunk = (int) Math.min(buffer.length, maxUpload - sent);
                out.write(buffer, 0, chunk);
                sent += chunk;
            }
        }
        // Reading the response code waits for the server's answer, so the measured time covers the
        // transfer up to the response.
        connection.getResponseCode();
        connection.disconnect();
        long nanos = Math.max(System.nanoTime() - begin, 1L);
        // uploadBytes records the planned size, which equals what was written once the loop
        // completed.
        result.uploadBytes = maxUpload;
        result.uploadDuration = nanos / 1000000L;
        // Same kilobits-per-second formula as the download rate, with the elapsed time again
        // floored at 1 ns.
        result.uploadThroughput = maxUpload * 8.0 / (nanos / 1000000000.0) / 1000.0;
    }
}
