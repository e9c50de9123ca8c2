package com.raltatia;

public final class StringBuilderHelper {
    /**
     * Appends the four strings to the builder in order.
     */
    public static void append(StringBuilder sb, String key, String previousKey, String previousValue, String afterValue) {
        sb.append(key).append(previousKey).append(previousValue).append(afterValue);
    }
}
