/*
 * Holds an immutable enabled flag, timeout and interval, and equality and hashing use all three
 * fields. A boxed constructor accepts nulls, replaces each with a fixed default, and then
 * delegates to the primitive constructor.
 */
package com.calldorado.lookup.state.config;

import com.calldorado.lookup.flow.HashUtils;

public final class TimingConfig {
    public final boolean enabled;
    public final long timeoutMillis;
    public final long intervalMillis;

    public TimingConfig(long timeoutMillis, long intervalMillis, boolean enabled) {
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimingConfig)) {
            return false;
        }
        TimingConfig other = (TimingConfig) obj;
        if (this.enabled != other.enabled) {
            return false;
        }
        if (this.timeoutMillis != other.timeoutMillis) {
            return false;
        }
        return this.intervalMillis == other.intervalMillis;
    }

    @Override
    public final int hashCode() {
        int enabledHash = this.enabled ? 1 : 0;
        // enabled adds 31 when true and 0 when false, and HashUtils.mixLong combines that seed
        // with timeoutMillis.
        int hash = HashUtils.mixLong((enabledHash != 0 ? 1 : enabledHash) * 31, this.timeoutMillis);
        long interval = this.intervalMillis;
        // The interval is folded to an int by XORing its high and low 32 bits and then added; for
        // intervalMillis 5 the fold is 5.
        return (int) (interval ^ interval >>> 32) + hash;
    }

    public TimingConfig(Long timeoutMillis, Long intervalMillis, Boolean enabled) {
        // Each null falls back on its own: TimingConfig(null, 10L, null) equals new
        // TimingConfig(-86, 10, true).
        this(timeoutMillis != null ? timeoutMillis.longValue() : -86L,
                intervalMillis != null ? intervalMillis.longValue() : 174827075L,
                enabled != null ? enabled.booleanValue() : true);
    }

    @Override
    public final String toString() {
        // Gives the class name plus the overridden hashCode in hex, so equal configs print the
        // same text and no field values appear.
        return super.toString();
    }
}
