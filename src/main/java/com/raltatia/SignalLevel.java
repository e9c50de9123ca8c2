/*
 * Signal level categories, each carrying a fixed integer code from 0 to 5 that getValue returns.
 */
package com.raltatia;

public enum SignalLevel {
    UNKNOWN(0),
    LOW(1),
    MID(2),
    HIGH(3),
    MMWAVE(4),
    NOT_PERFORMED(5);

    private final int value;

    SignalLevel(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
