/*
 * Gives Room one reusable statement that deletes every row of the traffic profile metric table.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.SharedSQLiteStatement;

import com.obrazo.sdk.database.SDKRoomDatabase;

class TrafficProfileMetricDeleteStatement extends SharedSQLiteStatement {

  public TrafficProfileMetricDeleteStatement(SDKRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // The mixed case does no harm because SQLite matches table names case-insensitively.
    final String _query = "DELETE FROM TrafficProfileMetric";
    return _query;
  }
}
