/*
 * Gives Room one reusable, compiled statement that clears the filetransfermetric table.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.SharedSQLiteStatement;

import com.obrazo.sdk.database.SDKRoomDatabase;

class FileTransferMetricDeleteStatement extends SharedSQLiteStatement {

  public FileTransferMetricDeleteStatement(SDKRoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // Room compiles this text on first acquire and reuses the compiled statement afterward.
    final String _query = "DELETE FROM filetransfermetric";
    return _query;
  }
}
