package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import java.util.ArrayList;

public final class Constants3 {
    public static final TTQoSTestSize defaultConfig = TTQoSTestSize.MEDIUM_LARGE_TEST;

    public static final ArrayList priorityIds = new ArrayList();
    public static final ArrayList configIds = new ArrayList();
    public static final ArrayList sdkIds = new ArrayList();
    /**
     * Both durations scale with Constants2.baseIntervalMs. For example, a base of 1000 would give
     * 5000 and 8000 ms.
     */
    public static final long shortDurationMs = 5L * Constants2.baseIntervalMs;
    public static final long longDurationMs = 8L * Constants2.baseIntervalMs;
    public static final LocationPriority priority = LocationPriority.PRIORITY_BALANCED_POWER_ACCURACY;
    public static final String decodedValue = StringDecoder.decode("VHV0ZWxhU0RLU2VydmljZQ==");
    public static final String defaultJson = MessageFormatter.format("[", "-16384", ",[],[],[]]");
    public static final String fallbackJson = MessageFormatter.format("[", "-32768", ",[],[],[]]");

    public static final boolean collectWifi = true;
    public static final boolean collectCells = true;
    public static final boolean collectSims = true;
    public static final boolean collectLocation = true;
    public static final boolean collectDataUsage = true;

    public static final Boolean defaultOptIn = Boolean.FALSE;

    public static final ArrayList wifiTestTypes = new ArrayList();
    public static final ArrayList cellTestTypes = new ArrayList();
    public static final ArrayList locationTestTypes = new ArrayList();
    public static final ArrayList dataUsageTypes = new ArrayList();
    public static final ArrayList simTestTypes = new ArrayList();

    public static final TTQoSTestSize secondaryTestType = defaultConfig;
    public static final Integer defaultSize = 20;
    public static final Integer minCount = 1;
    public static final Integer retryCount = 10;
    public static final Integer maxCount = 25;
    public static final Integer pollIntervalSec = 15;
    /**
     * Shares defaultSize's value of 20.
     */
    public static final Integer defaultLimit = defaultSize;

    // Builds "[item,item,...]" with count entries; a negative count gives "[]".
    public static String buildList(int count, String path) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (count < 0) {
            sb.append("]");
            return sb.toString();
        }
        int i = 0;
        String delim = "";

        while (true) {
            if (i >= count) {
                sb.append("]");
                return sb.toString();
            }

            // The delimiter is empty only before the first item. For example, count 3 with "a"
            // gives "[a,a,a]", and count 0 gives "[]". The path is added as is, without escaping.
            sb.append(delim);
            sb.append(path);
            delim = ",";

            i += 1;
        }
    }
}
