/*
 * Static helpers that join strings and numbers through StringBuilder, some also logging the result
 * at debug level under a given tag, plus two small arithmetic formulas. Methods that take a
 * StringBuilder append to it in place, so the caller's builder keeps the added text after the
 * call, and those that return a String return the builder's full contents. Methods whose names
 * start with builder hand back a new builder for further appends.
 */
package unnamed;

import java.util.List;

public abstract class StringHelper {
    /**
     * Returns amplitude * sin(angle) + oscillateAt, with angle in radians as Math.sin takes it;
     * e.g. angle pi/2, amplitude 2, oscillateAt 1 gives 3.0.
     */
    public static double sinScaleOffset(double angle, double amplitude, double oscillateAt) {
        return (amplitude *  Math.sin(angle) + oscillateAt);
    }

    /**
     * Returns (a - b) * t + oscillationOffset; e.g. a 3, b 1, t 0.5 and offset 1 give 2.0.
     */
    public static float lerpOffset(float a, float b, float t, float oscillationOffset) {
        return ((a - b) * t + oscillationOffset);
    }

    /**
     * The index is size plus numberFromEnd, so callers pass a negative count: on a three-item list
     * -1 reads index 2, the last item, while 0 or anything below -3 throws
     * IndexOutOfBoundsException.
     */
    public static Object elementFromEnd(List<?> listName, int numberFromEnd) {
        return listName.get(listName.size() + numberFromEnd);
    }

    /**
     * The log line holds everything in the builder so far, not just first, so repeated calls on
     * one builder log a growing text.
     */
    public static void appendAndLog(StringBuilder sb, String first, String tag) {
        sb.append(first);
        Logger2.debug(tag, sb.toString());
    }

    public static void appendIntAndLog(StringBuilder sb, int numInt,
                                       String tag) {
        sb.append(numInt);
        Logger2.debug(tag, sb.toString());
    }

    public static void appendBoolAndLog(StringBuilder sb, boolean result, String tag) {
        sb.append(result);
        Logger2.debug(tag, sb.toString());
    }

    public static void logConcat(String before, String after, String tag) {
        Logger2.debug(tag, new StringBuilder(before).append(after).toString());
    }

    public static void logBool(String before, boolean result, String tag) {
        Logger2.debug(tag, new StringBuilder(before).append(result).toString());
    }

    /**
     * Appends only the message, which becomes the text "null" when the exception has no message.
     */
    public static void logException(Exception exception, StringBuilder sb, String tag) {
        sb.append(exception.getMessage());
        Logger2.debug(tag, sb.toString());
    }

    /**
     * Appends without logging or returning; the caller reads the builder afterwards.
     */
    public static void appendAll(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
    }

    /**
     * Returns the builder rather than a String so callers can keep appending.
     */
    public static StringBuilder builderTwo(String first, String second) {
        StringBuilder apiUrl = new StringBuilder();
        apiUrl.append(first);
        apiUrl.append(second);
        return apiUrl;
    }

    /**
     * Returns the whole builder contents, including anything appended before this call.
     */
    public static String appendTwo(StringBuilder apiUrl, String param1, String param2) {
        apiUrl.append(param1);
        apiUrl.append(param2);
        return apiUrl.toString();
    }

    public static StringBuilder builderThree(String first, String second, String third) {
        StringBuilder apiUrl = new StringBuilder(first);
        apiUrl.append(second);
        apiUrl.append(third);
        return apiUrl;
    }

    public static void noOp() {
    }

    public static String appendThree(StringBuilder apiUrl, String param1, String param2,
                                     String param3) {
        apiUrl.append(param1);
        apiUrl.append(param2);
        apiUrl.append(param3);
        return apiUrl.toString();
    }

    public static String concatViaBuilder(String param1, String param2) {
        // new StringBuilder(param1) throws NullPointerException when param1 is null, unlike
        // concatString below, where a null part becomes the text "null".
        StringBuilder builder = new StringBuilder(param1);
        builder.append(param2);
        return builder.toString();
    }

    public static String concatThreeViaBuilder(String param1, String param2, String param3) {
        StringBuilder builder = new StringBuilder(param1);
        builder.append(param2);
        builder.append(param3);
        return builder.toString();
    }

    public static String concatInt(String str, int num) {
        StringBuilder builder = new StringBuilder(str);
        builder.append(num);
        return builder.toString();
    }

    public static String concatIntString(String str, int num, String str2) {
        StringBuilder builder = new StringBuilder(str);
        builder.append(num).append(str2);
        return builder.toString();
    }

    public static String concatString(String str1, String str2) {
        return str1 + str2;
    }

    public static String concatString(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendObjectString(
            final StringBuilder param1,
            final Object param2,
            final String param3) {
        param1.append(param2);
        param1.append(param3);
        return param1.toString();
    }
    /**
     * Appends the number then the character, e.g. 5 and 's' on an empty builder give "5s".
     */
    public static String appendLongChar(StringBuilder format, long value, char letter) {
        format.append(value).append(letter);
        return format.toString();
    }
    public static String appendIntString(
            final StringBuilder intStringBuilder,
            final int anInt,
            final String aString) {
        intStringBuilder.append(anInt).append(aString);
        return intStringBuilder.toString();
    }
    public static String appendIntChar(StringBuilder container, int intValue, char charSeparator) {
        container.append(intValue).append(charSeparator);
        return container.toString();
    }
    public static String appendLongString(StringBuilder log, long id, String message) {
        log.append(id).append(message);
        return log.toString();
    }
    public static String appendBoolString(StringBuilder builder, boolean value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    /**
     * The int goes between the two strings: "a", 7, "b" yields a builder holding "a7b".
     */
    public static StringBuilder builderIntString(String str1, int num, String str2) {
        StringBuilder builder = new StringBuilder(str1);
        builder.append(num);
        builder.append(str2);
        return builder;
    }

    public static StringBuilder builderLongString(String str1, long num, String str2) {
        StringBuilder builder = new StringBuilder(str1);
        builder.append(num);
        builder.append(str2);
        return builder;
    }

    public static StringBuilder builderOf(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }
}
