/*
 * Five outcomes, each with a fixed int code: 0 for UNKNOWN through 4 for NO, returned by code().
 */
package com.raltatia;

public enum ResultCode {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    YES(3),
    NO(4);

    private final int value;

    ResultCode(int value) {
        this.value = value;
    }

    public final int code() {
        return value;
    }
}
