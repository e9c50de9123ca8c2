/*
 * ScanContext variant with code 5, offered through a shared instance.
 */
package com.calldorado.lookup.core;

public final class Kind5 extends ScanContext {
    public static final Kind5 instance = new Kind5();

    public Kind5() {
        super(5);
    }
}
