/*
 * Status codes, each bound to a fixed integer from 0 through 7 in declaration order and returned
 * by getValue.
 */
package com.raltatia;

public enum StatusCode {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    SENSOR_STATUS_NO_CONTACT(3),
    SENSOR_STATUS_UNRELIABLE(4),
    SENSOR_STATUS_LOW(5),
    SENSOR_STATUS_MEDIUM(6),
    SENSOR_STATUS_HIGH(7);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
