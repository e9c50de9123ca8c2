/*
 * Supplies the SQL for a shared statement that removes every videoloadscore row.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class VideoLoadScoreDeleteAllStatement extends SharedSQLiteStatement {
  public VideoLoadScoreDeleteAllStatement(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM videoloadscore";
  }
}
