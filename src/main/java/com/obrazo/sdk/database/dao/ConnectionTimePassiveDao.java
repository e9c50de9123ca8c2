/*
 * Contract for the connection-time table of ConnectionMetricRecord rows: read all, insert one,
 * delete all. ConnectionTimePassiveDaoImpl implements it.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.database.ConnectionMetricRecord;

import java.util.ArrayList;

@Dao
public interface ConnectionTimePassiveDao {
    ArrayList<ConnectionMetricRecord> getAll();

    void insert(ConnectionMetricRecord connectionMetricRecord);

    void deleteAll();
}
