package com.raltatia.sdk.common.throughput;

/**
 * Size class of a throughput test (also called TestConfig2 and ConfigHolder2 by the legacy
 * collector); the config names it by value.
 */
public enum TTQoSTestSize {
    MICRO_TEST(0),
    SMALL_TEST(1),
    MEDIUM_TEST(2),
    THREE_ONE(3),
    MEDIUM_LARGE_TEST(4),
    LARGE_TEST(5),
    HUGE_TEST(6),
    CONTINUOUS_TEST(7),
    MASSIVE_TEST2010(8),
    MASSIVE_TEST3015(9),
    MASSIVE_TEST5025(10),
    MASSIVE_TEST205(11),
    MASSIVE_TEST305(12),
    MASSIVE_TEST505(13),
    MASSIVE_TEST3010(14),
    MASSIVE_TEST5010(15),
    FIVE_FIVE(16),
    FIVE_TWO(17),
    TWO_TWO(18),
    TEN_TWO(19),
    TEN_TEN(20),
    NR_NSA_TEST_10_1(21),
    NR_NSA_TEST_20_1(22),
    NR_NSA_TEST_30_1(23),
    NR_NSA_TEST_50_1(24),
    CONTINUOUS_TEST_100_50(25),
    CONTINUOUS_TEST_1000_50(26);

    private final int value;

    TTQoSTestSize(int value) {
        this.value = value;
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
        return MEDIUM_LARGE_TEST;
    }
}
