/*
 * Declares reading all entries or filter-matched entries as raw ArrayLists, and addEntry.
 */
package com.raltatia;

import java.util.ArrayList;

/**
 * Provides lists of entries.
 */
public interface ListProvider {
    ArrayList getEntriesFor(Filter filter);

    ArrayList getEntries();

    void addEntry(ResultListener listener);
}
