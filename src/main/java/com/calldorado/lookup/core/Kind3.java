/*
 * ScanContext variant with code 3, offered through a shared instance.
 */
package com.calldorado.lookup.core;

public final class Kind3 extends ScanContext {
    public static final Kind3 instance = new Kind3();

    public Kind3() {
        super(3);
    }
}
