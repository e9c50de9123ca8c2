/*
 * Maps each duplex mode to the integer stored for it. NOT_PERFORMED uses a value distinct from
 * UNKNOWN's 0.
 */
package com.raltatia;

/** Duplex mode of the serving cell. */
public enum DuplexMode {
    NOT_PERFORMED(-16384),
    UNKNOWN(0),
    FDD(1),
    TDD(2);

    private final int value;

    DuplexMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
