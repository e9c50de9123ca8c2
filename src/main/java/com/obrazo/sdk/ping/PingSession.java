/*
 * Runs the system ping command for address as a child process, adds up every round-trip time its
 * output prints, and returns their mean as a PingResult. Set address and options before calling
 * execute, which reads them only at call time. Any failure, including a null address or a command
 * that cannot start, yields 0, the same as a run with no replies.
 */
package com.obrazo.sdk.ping;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings address with the system ping command and reads the round-trip times it prints.
 */
public final class PingSession {

    /**
     * Captures the number after time= in an output line, such as 12.4 from a line containing
     * time=12.4 ms.
     */
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");

    public InetAddress address;
    public final PingOptions options = new PingOptions();

    public PingResult execute() {
        float sum = 0f;
        int replies = 0;
        try {
            // ping's -W takes whole seconds, so the millisecond timeout is divided down with a
            // floor of 1: 2500 gives 2, and 500 gives 1.
            int timeoutSeconds = Math.max(1, options.timeout / 1000);
            // Error output is merged into standard output, so error lines are scanned too, but
            // only lines matching TIME count as replies.
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(options.count), "-W",
                    String.valueOf(timeoutSeconds), address.getHostAddress()).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = TIME.matcher(line);
                    if (matcher.find()) {
                        sum += Float.parseFloat(matcher.group(1));
                        replies++;
                    }
                }
            }
            // The output is read to its end first. The wait then allows timeout times count plus
            // one second, for example 1000 × 3 + 1000 = 4000 ms, after which a still-running
            // process is destroyed.
            if (!process.waitFor(options.timeout * (long) options.count + 1000L, TimeUnit.MILLISECONDS)) {
                process.destroy();
            }
        } catch (Exception exc) {
            return new PingResult(0f);
        }
        // Mean of the parsed times: replies of 10.0 and 14.0 give 12.0. When no line matched, the
        // result is 0 rather than a division by zero.
        return new PingResult(replies == 0 ? 0f : sum / replies);
    }
}
