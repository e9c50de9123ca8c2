/*
 * getValue gives the integer code, which is 1 for CSG_NOT_PERFORMED; there is no lookup from a
 * code back to a constant.
 */
package com.raltatia;

/** The closed subscriber group state of a cell measurement (only "not performed" is named in the code). */
public enum CsgState {
    CSG_NOT_PERFORMED(1);

    private final int value;

    CsgState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
