/*
 * ScanContext variant with code 0, offered through a shared instance.
 */
package com.calldorado.lookup.core;

public final class Kind0 extends ScanContext {
    public static final Kind0 instance = new Kind0();

    public Kind0() {
        super(0);
    }
}
