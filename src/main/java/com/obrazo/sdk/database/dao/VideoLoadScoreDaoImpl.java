/*
 * Implements the insert of VideoLoadScoreDao. Each call opens a transaction, writes the entity
 * through the insertion adapter, marks success and ends the transaction, so a failing bind or
 * write rolls back.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.obrazo.sdk.database.VideoLoadScoreEntity;

public final class VideoLoadScoreDaoImpl implements VideoLoadScoreDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;

    public VideoLoadScoreDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        // The adapter is created once here and reused by every insert call.
        this.insertionAdapter = new VideoLoadScoreInsertAdapter(__db);
        new VideoLoadScoreDeleteAllStatement(__db);
        new VideoLoadScoreDeleteOlderStatement(__db);
    }

    @Override
    public void insert(VideoLoadScoreEntity videoLoadScoreRecord) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(videoLoadScoreRecord);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
