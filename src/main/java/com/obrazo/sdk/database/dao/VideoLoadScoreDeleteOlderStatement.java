/*
 * Shared statement that deletes videoloadscore rows whose timestamp is below its one parameter.
 * With 1000 bound, a row at 999 goes and a row at 1000 stays.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class VideoLoadScoreDeleteOlderStatement extends SharedSQLiteStatement {
  public VideoLoadScoreDeleteOlderStatement(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE from videoloadscore WHERE timestamp < ?";
  }
}
