/*
 * Gives Room one reusable statement that deletes every row of videometric.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.SharedSQLiteStatement;

import com.obrazo.sdk.database.SDKRoomDatabase;

class VideoMetricDeleteStatement extends SharedSQLiteStatement {

  public VideoMetricDeleteStatement(SDKRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // Running it on an already empty table deletes nothing and raises no error.
    final String _query = "DELETE FROM videometric";
    return _query;
  }
}
