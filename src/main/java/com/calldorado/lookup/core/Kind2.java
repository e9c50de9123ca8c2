/*
 * ScanContext variant with code 2, offered through a shared instance.
 */
package com.calldorado.lookup.core;

public final class Kind2 extends ScanContext {
    public static final Kind2 instance = new Kind2();

    public Kind2() {
        super(2);
    }
}
