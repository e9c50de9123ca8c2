/*
 * Enumerates connection states, each carrying a fixed integer from getValue, and maps external
 * codes 0, 1 and 2 onto the three CONNECTION states through fromCode.
 */
package com.raltatia;

public enum ConnectionType2 {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    CONNECTION_NONE(3),
    CONNECTION_PRIMARY_SERVING(4),
    CONNECTION_SECONDARY_SERVING(5),
    CONNECTION_UNKNOWN(6);

    private final int value;

    ConnectionType2(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Maps an external code rather than a stored value, so it does not invert getValue:
     * fromCode(0) gives CONNECTION_NONE, whose value is 3, and fromCode(3) gives UNKNOWN.
     */
    public static ConnectionType2 fromCode(int code){
        switch (code) {
            case 0:
                return CONNECTION_NONE;
            case 1:
                return CONNECTION_PRIMARY_SERVING;
            case 2:
                return CONNECTION_SECONDARY_SERVING;
            // Any code other than 0, 1 or 2, including negatives, falls through to UNKNOWN.
            default:
                return ConnectionType2.UNKNOWN;
        }
    }
}
