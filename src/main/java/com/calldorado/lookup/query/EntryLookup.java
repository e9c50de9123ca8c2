/*
 * Lists the reads and writes on a store of RecordEntry rows: listing by recency or type, bulk
 * updates and deletes, single inserts returning a long id, lookups by id or by id and key,
 * counting by filter, and text search.
 */
package com.calldorado.lookup.query;

import com.calldorado.lookup.binder.RecordEntry;
import com.calldorado.lookup.entity.query.QueryFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The operations of a store of record entries.
 */
public interface EntryLookup {
    List listLatest(int count);

    List listByType(int type);

    int updateEntries(ArrayList entries);

    int deleteEntries(ArrayList entries);

    List filterEntries(List entries);

    RecordEntry getById(long id);

    long upsertEntry(RecordEntry entry);

    long insertEntry(RecordEntry entry);

    RecordEntry findById(long id);

    RecordEntry findByIdAndKey(long id, String key);

    int countMatching(QueryFilter filter);

    int removeBefore(long time);

    int removeById(long id);

    List findEntries(int count, String text);

    RecordEntry findFirstEntry(int count, String text);
}
