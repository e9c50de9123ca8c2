/*
 * Writes a VideoLoadScoreEntity into VideoLoadScore. bind fills the placeholders in column-list
 * order: id, timestamp, score, latitude and longitude.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obrazo.sdk.database.VideoLoadScoreEntity;

class VideoLoadScoreInsertAdapter extends EntityInsertionAdapter<VideoLoadScoreEntity> {
    public VideoLoadScoreInsertAdapter(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `VideoLoadScore` (`id`,`timestamp`,`score`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    // The id always binds as 0, so nullif lets the database assign a new one.
    @Override
    public void bind(final SupportSQLiteStatement stmt, final VideoLoadScoreEntity value) {
        stmt.bindLong(1, 0L);
        stmt.bindLong(2, value.getTimestamp());
        // Score, latitude and longitude bind as doubles and the timestamp as a long, matching the
        // getters' values.
        stmt.bindDouble(3, value.getScore());
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
    }
}
