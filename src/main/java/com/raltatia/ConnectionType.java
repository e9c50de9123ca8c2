/*
 * Each constant carries the integer that ConnectionTable writes to C0 through getValue. fromValue
 * scans all constants, so an unknown stored code, including the -32768 unreadable marker, maps to
 * null rather than UNKNOWN.
 */
package com.raltatia;

/**
 * Connection state recorded with each connection snapshot.
 */
public enum ConnectionType {
    UNKNOWN(0),
    NONE(1),
    NO_SERVICE(2),
    WIFI(3),
    WIFI_ROAMING(4),
    MOBILE(5),
    MOBILE_ROAMING(6),
    ETHERNET(7),
    CALL_SERVICE_ONLY(8),
    CALL_SERVICE_ONLY_ROAMING(9);

    private final int value;

    ConnectionType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static ConnectionType fromValue(int value) {
        for (ConnectionType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same lookup as fromValue, with the same null result.
     */
    public static ConnectionType fromCode(int value) {
        return fromValue(value);
    }
}
