/*
 * ScanContext variant with code 4, offered through a shared instance.
 */
package com.calldorado.lookup.core;

public final class Kind4 extends ScanContext {
    public static final Kind4 instance = new Kind4();

    public Kind4() {
        super(4);
    }
}
