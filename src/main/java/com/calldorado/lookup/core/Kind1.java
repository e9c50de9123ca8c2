/*
 * ScanContext variant with code 1, offered through a shared instance.
 */
package com.calldorado.lookup.core;

public final class Kind1 extends ScanContext {
    public static final Kind1 instance = new Kind1();

    public Kind1() {
        super(1);
    }
}
