/*
 * Mixes a long into a running hash: XORs its two 32-bit halves, adds the hash, then multiplies by
 * 31.
 */
package com.raltatia;

public final class HashCombiner {
    public static int combineHash(int i, long value) {
        return ((int) (value ^ (value >>> 32)) + i) * 31;
    }
}
