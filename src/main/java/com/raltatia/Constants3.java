/*
 * Holds default settings shared across the SDK: test sizes, timeouts, file size limits, filter
 * lists and feature switches, plus a helper that builds bracketed comma-separated lists. The
 * fields are static and fixed at class load; some derive from other classes, such as the two
 * durations from Constants2.baseIntervalMs and DEFAULT_THROUGHPUT_TEST_SIZE from defaultConfig.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import java.util.ArrayList;

public final class Constants3 {
    public static final TTQoSTestSize defaultConfig = TTQoSTestSize.MEDIUM_LARGE_TEST;

    /**
     * The list fields in this class start empty and are raw types; final fixes only the reference,
     * so anything added to one of them is seen by every reader of the constant.
     */
    public static final ArrayList DEFAULT_VIDEO_LOCATION_FILTER = new ArrayList();
    public static final ArrayList DEFAULT_VIDEO_TESTS = new ArrayList();
    public static final ArrayList DEFAULT_DYNAMIC_TESTS = new ArrayList();
    /**
     * Both durations scale the same base interval, five and eight times, so changing
     * Constants2.baseIntervalMs moves both.
     */
    public static final long shortDurationMs = 5L * Constants2.baseIntervalMs;
    public static final long longDurationMs = 8L * Constants2.baseIntervalMs;
    // The database file size limits' defaults (bytes; CloseUtils' own starting values).
    public static final long DEFAULT_SOFT_FILE_SIZE_LIMIT = 5000000L;
    public static final long DEFAULT_HARD_FILE_SIZE_LIMIT = 10000000L;
    public static final LocationPriority DEFAULT_LOCATION_PRIORITY = LocationPriority.PRIORITY_BALANCED_POWER_ACCURACY;
    public static final String decodedValue = StringDecoder.decode("VHV0ZWxhU0RLU2VydmljZQ==");
    /**
     * The two JSON defaults differ only in their leading number, -16384 here and -32768 in
     * fallbackJson, the same two values NetworkStateReceiver assigns to its fields.
     */
    public static final String defaultJson = MessageFormatter.format("[", "-16384", ",[],[],[]]");
    public static final String fallbackJson = MessageFormatter.format("[", "-32768", ",[],[],[]]");

    public static final boolean EXPORT_ON_WIFI_DEFAULT = true;
    public static final boolean EXPORT_ON_CELLULAR_DEFAULT = true;
    public static final boolean EXPORT_LOGS_WITH_DATA_DEFAULT = true;
    public static final boolean QOS_TEST_ON_LOCATION_CHANGE_DEFAULT = true;
    public static final boolean DYNAMIC_CONFIGURATION_ENABLED_DEFAULT = true;

    /**
     * Boolean.FALSE is unboxed at class load, so this is the plain primitive false.
     */
    public static final boolean PASSIVE_MODE_DEFAULT = Boolean.FALSE;

    public static final ArrayList DEFAULT_MCC_TEST_FILTER = new ArrayList();
    public static final ArrayList DEFAULT_MCCMNC_TEST_FILTER = new ArrayList();
    public static final ArrayList DEFAULT_SSID_TEST_FILTER = new ArrayList();
    public static final ArrayList DEFAULT_NETWORK_TYPE_FILTER = new ArrayList();
    public static final ArrayList DEFAULT_LOCATION_FILTER = new ArrayList();

    /**
     * The same enum constant as defaultConfig, so both names always compare equal.
     */
    public static final TTQoSTestSize DEFAULT_THROUGHPUT_TEST_SIZE = defaultConfig;
    public static final int DEFAULT_DOWNLOAD_TIMEOUT = 20;
    public static final int DEFAULT_SERVER_RESPONSE_PACKET_DELAY = 1;
    public static final int DEFAULT_SERVER_RESPONSE_PACKET_COUNT = 10;
    public static final int DEFAULT_SERVER_RESPONSE_PACKET_SIZE = 25;
    public static final int DEFAULT_SERVER_RESPONSE_TIMEOUT = 15;
    /**
     * Shares the download timeout's value of 20.
     */
    public static final int DEFAULT_UPLOAD_TIMEOUT = DEFAULT_DOWNLOAD_TIMEOUT;

    // Builds "[item,item,...]" with count entries; a negative count gives "[]".
    public static String buildList(int count, String path) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (count < 0) {
            sb.append("]");
            return sb.toString();
        }
        // A count of zero also yields "[]", because the loop's first check exits at once; the
        // delimiter is empty only before the first item, so count 3 with "a" yields "[a,a,a]" with
        // no leading comma.
        int i = 0;
        String delim = "";

        while (true) {
            if (i >= count) {
                sb.append("]");
                return sb.toString();
            }

            sb.append(delim);
            sb.append(path);
            delim = ",";

            i += 1;
        }
    }
}
