/*
 * Static-only helper; the result always has at least two entries.
 */
package com.raltatia;

/** Reads the numbers of a "[a,b,...]" list such as TestMetrics.connectionTypes; an unreadable entry is -32768. */
public final class SignalParser {
    private SignalParser() {
    }

    public static int[] split(String list) {
        if (list == null) {
            return new int[]{-32768, -32768};
        }
        String[] parts = list.replace("[", "").replace("]", "").split(",");
        // Padded to two entries: "[5]" gives {5, -32768}, and "[1,x,3]" gives {1, -32768, 3}.
        int[] values = new int[Math.max(parts.length, 2)];
        for (int i = 0; i < values.length; i++) {
            try {
                // Past the end of parts, the index throws and is caught like a bad number, which
                // is what fills the padding with -32768.
                values[i] = Integer.parseInt(parts[i].trim());
            } catch (Exception e) {
                values[i] = -32768;
            }
        }
        return values;
    }
}
