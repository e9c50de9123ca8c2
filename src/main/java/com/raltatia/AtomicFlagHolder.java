/*
 * Holds one shared AtomicBoolean, initially false, for atomic flag updates across threads.
 */
package com.raltatia;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlagHolder {
    public final AtomicBoolean flag = new AtomicBoolean(false);
}
