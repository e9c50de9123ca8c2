/*
 * Status constants, each carrying a fixed integer code from 0 to 3 returned by getValue.
 */
package com.raltatia;

public enum ResultStatus {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    NOT_AVAILABLE(2),
    AVAILABLE(3);
    
    private final int value;

    private ResultStatus(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
