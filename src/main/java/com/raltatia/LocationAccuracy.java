/*
 * Lists location accuracy outcomes, each with a fixed integer code from 0 to 4 returned by
 * getValue.
 */
package com.raltatia;

public enum LocationAccuracy {

    UNKNOWN(0),
    NOT_PERFORMED(1),
    PRECISE(2),
    APPROXIMATE(3),
    ERROR(4);

    private final int value;

    LocationAccuracy(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
