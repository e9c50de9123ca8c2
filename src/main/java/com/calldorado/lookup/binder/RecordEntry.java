/*
 * Defines an abstract entry whose payload and timestamp both come from subclasses.
 */
package com.calldorado.lookup.binder;

import com.calldorado.lookup.data.EntryPayload;

public abstract class RecordEntry {
    public abstract EntryPayload getPayload();

    public abstract long getTimestamp();
}
