/*
 * An immutable pair of two long values.
 */
package com.raltatia;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }
}
