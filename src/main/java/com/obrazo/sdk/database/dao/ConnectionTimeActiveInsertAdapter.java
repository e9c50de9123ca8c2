/*
 * Room insertion adapter that writes a ConnectionTimeActive row. createQuery gives the SQL and
 * bind fills its three placeholders in the order of the column list.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obrazo.sdk.database.ConnectionTimeActive;
import com.obrazo.sdk.database.SDKRoomDatabase;

class ConnectionTimeActiveInsertAdapter extends EntityInsertionAdapter<ConnectionTimeActive> {
    public ConnectionTimeActiveInsertAdapter(ConnectionTimeActiveDaoImpl daoImpl, final SDKRoomDatabase __db) {
        super(__db);
        this.daoImpl = daoImpl;
    }

    public final ConnectionTimeActiveDaoImpl daoImpl;

    @Override
  public String createQuery() {
    // nullif turns a bound 0 into NULL, so the database assigns the key, and OR REPLACE overwrites
    // any row that already holds the key.
    return "INSERT OR REPLACE INTO `ConnectionTimeActive` (`id`,`duration`,`connectionType`) VALUES (nullif(?, 0),?,?)";
  }

  // The entity carries no values of its own: id and duration bind as 0, the connection type as NULL.
  @Override
  public void bind(final SupportSQLiteStatement stmt, final ConnectionTimeActive value) {
    stmt.bindLong(1, 0L);
    stmt.bindLong(2, 0L);
    daoImpl.converter.getClass();
    stmt.bindNull(3);
  }
  }
