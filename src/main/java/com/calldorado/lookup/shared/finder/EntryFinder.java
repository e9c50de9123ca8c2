/*
 * Implements single-entry lookup by returning the first result of findEntries, or null when there
 * is none.
 */
package com.calldorado.lookup.shared.finder;

import com.calldorado.lookup.binder.RecordEntry;
import com.calldorado.lookup.query.EntryLookup;

import kotlin.collections.CollectionsKt;

public abstract class EntryFinder implements EntryLookup {
    @Override
    public RecordEntry findFirstEntry(int data, String str) {
        return (RecordEntry) CollectionsKt.firstOrNull(findEntries(data, str));
    }
}
