/*
 * Gives Room one reusable, compiled statement that clears the deviceinfometric table.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.SharedSQLiteStatement;

import com.obrazo.sdk.database.SDKRoomDatabase;

class DeviceInfoMetricDeleteStatement extends SharedSQLiteStatement {

  public DeviceInfoMetricDeleteStatement(SDKRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // There is no WHERE clause, so every row is deleted, not just old ones.
    final String _query = "DELETE FROM deviceinfometric";
    return _query;
  }
}
