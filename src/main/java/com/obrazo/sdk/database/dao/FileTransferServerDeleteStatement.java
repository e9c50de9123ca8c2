/*
 * Supplies the SQL for a shared statement that deletes every filetransferserver row, to be
 * acquired and released around each run.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.SharedSQLiteStatement;

import com.obrazo.sdk.database.SDKRoomDatabase;

class FileTransferServerDeleteStatement extends SharedSQLiteStatement {
  public FileTransferServerDeleteStatement(final SDKRoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM filetransferserver";
  }
}
