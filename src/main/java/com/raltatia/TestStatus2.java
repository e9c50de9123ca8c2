/*
 * Enum of six statuses, each with a fixed integer code from 0 to 5 that getValue returns.
 */
package com.raltatia;

public enum TestStatus2 {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    FREQUENCY_RANGE_1(3),
    FREQUENCY_RANGE_2(4),
    NONE(5);

    private final int value;
    TestStatus2(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
