/*
 * Gives the multimedia table its three write adapters, built once in the constructor with this DAO
 * and its database. database is assigned before the adapters are made, so the DAO they receive
 * already holds it. Every field is final and fixed for the DAO's life.
 */
package com.calldorado.lookup.storage;

import com.calldorado.lookup.ReminderDb_Impl;

/**
 * DAO of ReminderDb's `multimedia` table, holding its insert and update adapters.
 */
public final class MultimediaDao {
    public final ReminderDb_Impl database;
    public final MultimediaInsertReplaceAdapter insertReplaceAdapter;
    public final MultimediaInsertIgnoreAdapter insertIgnoreAdapter;
    public final MultimediaUpdateAdapter updateAdapter;

    public MultimediaDao(ReminderDb_Impl database) {
        this.database = database;
        this.insertReplaceAdapter = new MultimediaInsertReplaceAdapter(this, database);
        this.insertIgnoreAdapter = new MultimediaInsertIgnoreAdapter(this, database);
        this.updateAdapter = new MultimediaUpdateAdapter(this, database);
    }
}
