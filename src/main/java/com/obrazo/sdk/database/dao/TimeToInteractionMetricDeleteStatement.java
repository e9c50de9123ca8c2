/*
 * Gives Room one reusable statement that deletes every row of timetointeractionmetric.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class TimeToInteractionMetricDeleteStatement extends SharedSQLiteStatement {

  /**
   * Accepts any RoomDatabase, while the other delete statements here require SDKRoomDatabase.
   */
  public TimeToInteractionMetricDeleteStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM timetointeractionmetric";
    return _query;
  }
}
