/*
 * Writes a CachedFile's id and url into FileTransferServer and replaces any row with the same key.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obrazo.sdk.database.CachedFile;
import com.obrazo.sdk.database.SDKRoomDatabase;

class FileTransferServerInsertAdapter extends EntityInsertionAdapter<CachedFile> {
  public FileTransferServerInsertAdapter(final SDKRoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // A bound id of 0 becomes NULL through nullif, so the database assigns a new key; any other id
    // replaces that row.
    return "INSERT OR REPLACE INTO `FileTransferServer` (`id`,`url`) VALUES (nullif(?, 0),?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final CachedFile value) {
    stmt.bindLong(1, value.getId());
    // A null url binds as SQL NULL, because bindString does not accept null.
    if (value.getUrl() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getUrl());
    }
  }
}
