/*
 * A caller-table row built in one call that fills key, flow, code and timestamp. The table's id
 * column is autoincremented.
 */
package com.calldorado.lookup;

import com.calldorado.lookup.binder.LocationRecord;

/**
 * One answered key of a batch lookup, as CallerDao stores it in the `caller` table
 * (the table of LocationRecord).
 */
public final class CompletePhoneSearch extends LocationRecord {

    public CompletePhoneSearch(String key, int flow, int code, long timestamp) {
        this.key = key;
        this.flow = flow;
        this.code = code;
        this.timestamp = timestamp;
    }
}
