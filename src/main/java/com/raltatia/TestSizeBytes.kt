/*
 * Maps each test size to the byte count an upload sends.
 */
package com.raltatia

import com.raltatia.sdk.common.throughput.TTQoSTestSize

/** The bytes an upload test sends for each test size (the size's upload size). */
enum class TestSizeBytes {
    MICRO_TEST, SMALL_TEST, MEDIUM_TEST, MEDIUM_LARGE_TEST, THREE_ONE, LARGE_TEST, HUGE_TEST, CONTINUOUS_TEST,
    MASSIVE_TEST2010, MASSIVE_TEST3015, MASSIVE_TEST5025, MASSIVE_TEST205, MASSIVE_TEST305, MASSIVE_TEST505,
    MASSIVE_TEST3010, MASSIVE_TEST5010, NR_NSA_TEST_10_1, NR_NSA_TEST_20_1, NR_NSA_TEST_30_1, NR_NSA_TEST_50_1,
    CONTINUOUS_TEST_100_50, CONTINUOUS_TEST_1000_50, TWO_TWO, FIVE_TWO, TEN_TWO, FIVE_FIVE, TEN_TEN;

    /**
     * Looks up the TTQoSTestSize constant of the same name, so every constant here must exist
     * there, or valueOf throws IllegalArgumentException. The long size is narrowed with toInt.
     */
    fun bytes(): Int = TTQoSTestSize.valueOf(name).uploadSize.toInt()
}
