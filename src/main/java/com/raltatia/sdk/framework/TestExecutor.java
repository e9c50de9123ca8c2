/*
 * Runs two network measurements and always returns a result instead of throwing. runTraceroute
 * starts one external ping process per TTL and collects the answering addresses into a Bundle.
 * runVideoTest may first resolve a media address, then downloads it while counting bytes and fills
 * a CellInfoSnapshot. Both stop early once TestControl.stopRequested is set, and both catch every
 * exception so that a failure comes back as a result.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.os.Bundle;

import com.raltatia.AppLog;
import com.raltatia.CellInfoSnapshot;
import com.raltatia.ErrorLevel;
import com.raltatia.ResolverConfig;
import com.raltatia.TracerouteConfig;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The engines of the traceroute and the video test that ActiveMeasurements queues. The traceroute
 * sends one ping per hop with a growing TTL (the system's ping tool) and reads the answering hop; the
 * video test fetches the video's media for its playback time (or until its size is reached).
 */
public final class TestExecutor {
    /**
     * Captures the address after "From" or "from" in a ping output line. Hex digits, dots and
     * colons are allowed, so both IPv4 and IPv6 addresses are matched.
     */
    private static final Pattern HOP = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");

    /** ttqos_9: status (ErrorLevel), ttqos_8: the hops as a JSON list, ttqos_7: the TTL that reached the host. */
    public Bundle runTraceroute(TracerouteConfig config, String host, String path) {
        Bundle bundle = new Bundle();
        JSONArray hops = new JSONArray();
        // Both values stay as they are unless a hop reaches the host, so a stopped, failed or
        // exhausted run reports the error status with reachedTtl -32768.
        int reachedTtl = -32768;
        int status = ErrorLevel.ERROR.getValue();
        try {
            // Values below 1 are raised to 1, so each ping waits at least one second.
            int timeout = Math.max(config.nodeTimeout, 1);
            // Example: firstHop 0 and maxHopCount 3 probe TTL 1, 2 and 3, while firstHop 5 with
            // maxHopCount 3 runs no pass and returns an empty hop list.
            for (int ttl = Math.max(config.firstHop, 1); ttl <= Math.max(config.maxHopCount, 1); ttl++) {
                // Checked once per hop, so a stop takes effect only after the current ping has
                // finished, and the hops gathered so far are kept.
                if (TestControl.stopRequested.get()) {
                    break;
                }
                Process process = new ProcessBuilder("ping", "-c", "1", "-W", String.valueOf(timeout), "-t",
                        String.valueOf(ttl), host).redirectErrorStream(true).start();
                // A ping whose output has no matching line is recorded as "*".
                String hop = "*";
                boolean reached = false;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Matcher matcher = HOP.matcher(line);
                        if (line.contains("bytes from")) {
                            reached = true;
                            hop = host;
                        } else if (matcher.find()) {
                            hop = matcher.group(1);
                        }
                    }
                }
                // Output is read to the end before waiting, so the process cannot stall on a full
                // output pipe.
                process.waitFor();
                // One entry is added per TTL probed, in order, so a hop's position in the list
                // gives its TTL counted from the first hop.
                hops.put(hop);
                if (reached) {
                    reachedTtl = ttl;
                    status = ErrorLevel.COMPLETED.getValue();
                    break;
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, and the hops collected so far are still returned with
            // the error status.
            AppLog.warning("TNAT_SDK_TestExecutor", "Traceroute failed: " + e.getMessage());
        }
        bundle.putInt("ttqos_9", status);
        bundle.putString("ttqos_8", hops.toString());
        bundle.putInt("ttqos_7", reachedTtl);
        return bundle;
    }

    /** The video's media fetched for its timeout (seconds) or its data size; null when nothing came. */
    public CellInfoSnapshot runVideoTest(Context context, ResolverConfig config, String videoServerConfig, String sdkKey,
                                         boolean onWifi) {
        CellInfoSnapshot result = new CellInfoSnapshot(config);
        // monitorMode copies the config's active flag, but it is returned only when some bytes
        // arrive.
        result.monitorMode = config.isActive();
        // The clock starts before URL resolution and connecting, so both the time limit and the
        // duration include them.
        long begin = System.currentTimeMillis();
        long bytes = 0;
        try {
            // A config with a URL pattern names the video's page: its media address is resolved from it first.
            String mediaUrl = config.mediaUrl;
            if (config.urlPattern != null && !config.urlPattern.isEmpty()) {
                com.raltatia.VideoTest videoTest = new com.raltatia.VideoTest(config);
                // The loader runs on this thread. If it leaves resolvedUrl null, the config's
                // mediaUrl is used.
                new com.raltatia.VideoInfoLoader(videoTest, new com.raltatia.VideoInfoHolder(), null).run();
                if (videoTest.resolvedUrl != null) {
                    mediaUrl = videoTest.resolvedUrl;
                }
            }
            // A null or malformed address throws here and ends the test with no bytes, so the
            // method returns null.
            HttpURLConnection connection = (HttpURLConnection) new URL(mediaUrl).openConnection();
            // The config's seconds become milliseconds, at least 1000. The same value bounds
            // connecting, each read and the whole download.
            int timeoutMs = Math.max(config.timeout, 1) * 1000;
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (config.userAgent != null && !config.userAgent.isEmpty()) {
                connection.setRequestProperty("User-Agent", config.userAgent);
            }
            if (config.cookie != null) {
                connection.setRequestProperty("Cookie", config.cookie);
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                // The size check runs before counting, so the total can pass dataSize by up to one
                // buffer: with dataSize 10000, reads of 8192 give 8192 and then 16384 before the
                // loop stops. The chunk read on a pass where the stop flag or the time limit ends
                // the loop is not counted.
                while ((read = in.read(buffer)) != -1 && !TestControl.stopRequested.get()
                        && (config.dataSize <= 0 || bytes < config.dataSize)
                        && System.currentTimeMillis() - begin < timeoutMs) {
                    bytes += read;
                }
            } finally {
                // Runs whether the stream finished, was cut short or threw.
                connection.disconnect();
            }
        } catch (Exception e) {
            AppLog.warning("TNAT_SDK_TestExecutor", "Video test failed: " + e.getMessage());
        }
        // Zero bytes, including a failure before any read, gives null rather than an empty result.
        if (bytes == 0) {
            return null;
        }
        result.startTime = begin;
        result.endTime = System.currentTimeMillis();
        // Milliseconds from begin to end, for example a begin of 1000 and an end of 31000 give
        // 30000.
        result.duration = result.endTime - begin;
        result.bytesIn = bytes;
        result.resultCode = ErrorLevel.COMPLETED.getValue();
        return result;
    }
}
