/*
 * Holds one timestamped signal value with an elapsed time, a sequence number and a count, and
 * renders them as a bracketed, comma-separated list.
 */
package com.raltatia;

import java.util.Locale;

public final class SignalSample
{
    public long timestamp;
    public double signalValue;
    public long elapsedMs;
    /**
     * sequence and count are fixed at construction, while the other three fields stay writable.
     */
    public final int sequence;
    public final int count;
    
    public SignalSample(final long timestamp, final double signalValue, final long elapsedMs, final int sequence, final int count) {
        this.timestamp = timestamp;
        this.signalValue = signalValue;
        this.elapsedMs = elapsedMs;
        this.sequence = sequence;
        this.count = count;
    }
    
    @Override
    public final String toString() {
        final Locale english = Locale.ENGLISH;
        final StringBuilder sb = new StringBuilder();
        final String s = "[%d,%.0f,%d,%d,%d]";
        sb.append(s);
        final String string = sb.toString();
        final Object[] args = new Object[5];
        args[0] = this.timestamp;
        args[1] = this.signalValue;
        args[2] = this.elapsedMs;
        args[3] = this.sequence;
        args[4] = this.count;
        final String format = String.format(english, string, args);
        return format;
    }
}
