/*
 * Room maps each public field here to a same-named column of the caller table.
 */
package com.calldorado.lookup.binder;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of ReminderDb's `caller` table: one key a lookup answered, with the flow that sent it, the
 * server's code and when it was stored. CompletePhoneSearch is the form CallerDao inserts.
 */
@Entity(tableName = "caller")
public class LocationRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * Defaults to empty so the non-null column always has a value.
     */
    @NonNull
    public String key = "";
    public int flow;
    public int code;
    public long timestamp;
}
