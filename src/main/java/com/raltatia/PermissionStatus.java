/*
 * Lists the possible outcomes of a permission check, each with a fixed integer code from 0 to 5
 * that getValue returns.
 */
package com.raltatia;

public enum PermissionStatus {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    GRANTED(3),
    DENIED(4),
    NOT_AVAILABLE(5);

    private final int value;

    PermissionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
