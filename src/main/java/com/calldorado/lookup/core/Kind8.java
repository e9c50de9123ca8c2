/*
 * ScanContext variant with code 8, offered through a shared instance.
 */
package com.calldorado.lookup.core;

public final class Kind8 extends ScanContext {
    public static final Kind8 instance = new Kind8();

    public Kind8() {
        super(8);
    }
}
