/*
 * Room generates this DAO for DeviceInfoMetric rows. It reads all rows, inserts one or a list,
 * replacing any row with the same primary key, and clears the table.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.DeviceInfoMetric;

import java.util.List;

@Dao
public interface DeviceInfoMetricDao {
    @Query("SELECT * FROM `DeviceInfoMetric`")
    List<DeviceInfoMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DeviceInfoMetric> deviceInfoMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DeviceInfoMetric deviceInfoMetric);

    @Query("DELETE FROM `DeviceInfoMetric`")
    void deleteAll();
}
