/*
 * Writes a ConnectionMetricRecord into ConnectionTimePassive. bind fills the id, the connection
 * type as its value string, and the duration, which is the form getAll in
 * ConnectionTimePassiveDaoImpl reads back.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obrazo.sdk.database.CellDatabase;
import com.obrazo.sdk.database.ConnectionMetricRecord;
import com.obrazo.sdk.database.SDKRoomDatabase;

class ConnectionTimePassiveInsertAdapter extends EntityInsertionAdapter<ConnectionMetricRecord> {
    public ConnectionTimePassiveInsertAdapter(ConnectionTimePassiveDaoImpl daoImpl, final SDKRoomDatabase __db) {
        super(__db);
        this.daoImpl = daoImpl;
    }

    public final ConnectionTimePassiveDaoImpl daoImpl;

    @Override
  public String createQuery() {
    // nullif(?, 0) stores an id of 0 as NULL so the database assigns a key. For example, id 0
    // inserts a new row, while id 7 replaces an existing row 7.
    return "INSERT OR REPLACE INTO `ConnectionTimePassive` (`id`,`connectionType`,`duration`) VALUES (nullif(?, 0),?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final ConnectionMetricRecord value) {
    stmt.bindLong(1, value.getId());
    final String _tmp;
    final CellDatabase _connectionType = value.getConnectionType();
    daoImpl.converter.getClass();
    if (_connectionType == null) {
      _tmp = null;
    } else {
      // The stored text is the constant's value field, not its enum name, which matches the lookup
      // getAll uses.
      _tmp = _connectionType.value;
    }
    if (_tmp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, _tmp);
    }
    // The duration is bound as a long, with no null check.
    stmt.bindLong(3, value.getDuration());
  }
  }
