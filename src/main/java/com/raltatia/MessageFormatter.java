/*
 * Concatenates the parts' string forms in order: a null part appears as "null", no parts give "",
 * and format does the same as concat.
 */
package com.raltatia;

/**
 * Joins message parts into one string.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String format(Object... parts) {
        return concat(parts);
    }
}
