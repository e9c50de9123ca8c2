/*
 * Room generates this DAO for ConnectionMetric rows: read every row, insert one (replacing a row
 * with the same primary key) or delete the whole table.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.ConnectionMetric;

import java.util.List;

@Dao
public interface ConnectionMetricDao {
    @Query("SELECT * FROM `ConnectionMetric`")
    List<ConnectionMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ConnectionMetric connectionMetric);

    @Query("DELETE FROM `ConnectionMetric`")
    void deleteAll();
}
