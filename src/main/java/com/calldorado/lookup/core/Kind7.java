/*
 * ScanContext variant with code 7, offered through a shared instance.
 */
package com.calldorado.lookup.core;

public final class Kind7 extends ScanContext {
    public static final Kind7 instance = new Kind7();

    public Kind7() {
        super(7);
    }
}
