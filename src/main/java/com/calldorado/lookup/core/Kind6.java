/*
 * ScanContext variant with code 6, offered through a shared instance.
 */
package com.calldorado.lookup.core;

public final class Kind6 extends ScanContext {
    public static final Kind6 instance = new Kind6();

    public Kind6() {
        super(6);
    }
}
