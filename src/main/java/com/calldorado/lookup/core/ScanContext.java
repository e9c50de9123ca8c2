/*
 * Abstract base holding a fixed integer code; Kind0 to Kind8 pass 0 to 8.
 */
package com.calldorado.lookup.core;

public abstract class ScanContext {
    public final int code;

    public ScanContext(int code) {
        this.code = code;
    }
}
