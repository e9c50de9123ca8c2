/*
 * Rounds a positive byte count to the nearest multiple of 100 × 1024 × 1024 bytes, returning null
 * for null, zero or negative input.
 */
package com.raltatia;

public final class DataRounding {
    public static Long roundToNearest100Mb(Long valueToRound) {
        if (valueToRound == null) {
            return null;
        }
        if (valueToRound <= 0) {
            return null;
        }
        try {
            // Round to the nearest 100 MB
            long nearest100mb = (long) 1024 * (long) 1024 * (long) 100;
            // Half-up: 157286400 (150 units) becomes 209715200, and any value below 52428800
            // becomes 0.
            valueToRound = ((valueToRound + nearest100mb / 2) / nearest100mb) * nearest100mb;
        } catch (Exception e) {
        }
        return valueToRound;
    }
}
