/*
 * A mutable record whose public fields start unset.
 */
package com.raltatia;

/** The throughput part of a test record: status (ErrorLevel), measured speeds in kbit/s, bytes and times. */
public final class ThroughputMetrics {
    /**
     * status starts as NOT_PERFORMED's value, the numbers at -32768 and server at "-16384", so a
     * field never filled keeps that value rather than zero.
     */
    public int status = ErrorLevel.NOT_PERFORMED.getValue();
    public double throughput = -32768;
    public double uploadThroughput = -32768;
    public double threshold = -32768;
    public long downloadBytes = -32768;
    public long uploadBytes = -32768;
    public long downloadDuration = -32768;
    public long uploadDuration = -32768;
    public String server = "-16384";
}
