package com.raltatia;

/**
 * Outcome of a yes/no check that may also be unknown, not performed or failed.
 */
public enum TriStateResult {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    YES(3),
    NO(4);

    private final int value;

    TriStateResult(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
