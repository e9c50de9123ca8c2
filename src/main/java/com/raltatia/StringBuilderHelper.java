package com.raltatia;

public final class StringBuilderHelper {
    /**
     * Passes the builder and all four strings unchanged to the delegate.
     */
    public static void append(StringBuilder sb, String key, String previousKey, String previousValue, String afterValue) {
        androidx.constraintlayout.core.motion.a_2.z(sb, key, previousKey, previousValue, afterValue);
    }
}
