/*
 * Pairs each size class's config value with a download and an upload byte count. The values run 0
 * to 26 in declaration order, but the sizes do not grow with them: THREE_ONE (value 3) downloads
 * more than MEDIUM_LARGE_TEST (value 4). CONTINUOUS_TEST carries 0 for both sizes. fromValue
 * searches by value, so a config's number keeps its meaning only while these values stay
 * unchanged.
 */
package com.raltatia.sdk.common.throughput;

/**
 * Size class of a throughput test (also called TestConfig2 and ConfigHolder2 by the legacy
 * collector); the config names it by value.
 */
public enum TTQoSTestSize {
    MICRO_TEST(0, 100000L, 50000L),
    SMALL_TEST(1, 500000L, 250000L),
    MEDIUM_TEST(2, 1000000L, 500000L),
    THREE_ONE(3, 3000000L, 1000000L),
    /**
     * The fallback of fromValue: 2,000,000 bytes down and 1,000,000 up.
     */
    MEDIUM_LARGE_TEST(4, 2000000L, 1000000L),
    LARGE_TEST(5, 5000000L, 2000000L),
    HUGE_TEST(6, 10000000L, 5000000L),
    CONTINUOUS_TEST(7, 0L, 0L),
    MASSIVE_TEST2010(8, 20000000L, 10000000L),
    MASSIVE_TEST3015(9, 30000000L, 15000000L),
    MASSIVE_TEST5025(10, 50000000L, 25000000L),
    /**
     * The digits in a MASSIVE name give download then upload in millions: MASSIVE_TEST205 is
     * 20,000,000 down and 5,000,000 up.
     */
    MASSIVE_TEST205(11, 20000000L, 5000000L),
    MASSIVE_TEST305(12, 30000000L, 5000000L),
    MASSIVE_TEST505(13, 50000000L, 5000000L),
    MASSIVE_TEST3010(14, 30000000L, 10000000L),
    MASSIVE_TEST5010(15, 50000000L, 10000000L),
    FIVE_FIVE(16, 5000000L, 5000000L),
    FIVE_TWO(17, 5000000L, 2000000L),
    TWO_TWO(18, 2000000L, 2000000L),
    TEN_TWO(19, 10000000L, 2000000L),
    TEN_TEN(20, 10000000L, 10000000L),
    NR_NSA_TEST_10_1(21, 10000000L, 1000000L),
    NR_NSA_TEST_20_1(22, 20000000L, 1000000L),
    NR_NSA_TEST_30_1(23, 30000000L, 1000000L),
    NR_NSA_TEST_50_1(24, 50000000L, 1000000L),
    CONTINUOUS_TEST_100_50(25, 100000000L, 50000000L),
    CONTINUOUS_TEST_1000_50(26, 1000000000L, 50000000L);

    private final int value;
    /** Bytes the test downloads and uploads (what the data quotas count). */
    private final long downloadSize;
    private final long uploadSize;

    TTQoSTestSize(int value, long downloadSize, long uploadSize) {
        this.value = value;
        this.downloadSize = downloadSize;
        this.uploadSize = uploadSize;
    }

    public final long getDownloadSize() {
        return downloadSize;
    }

    public final long getUploadSize() {
        return uploadSize;
    }

    public final int getValue() {
        return value;
    }

    /** The size with this value; an unknown value gives the default, MEDIUM_LARGE_TEST. */
    public static TTQoSTestSize fromValue(int value) {
        for (TTQoSTestSize item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        // Any unlisted value, such as 27 or -1, gets MEDIUM_LARGE_TEST, never null.
        return MEDIUM_LARGE_TEST;
    }
}
