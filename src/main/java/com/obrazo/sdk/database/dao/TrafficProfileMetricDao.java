/*
 * Room generates this DAO for TrafficProfileMetric rows. It reads every row, inserts one or a list
 * while replacing rows that share a primary key, and deletes all rows.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.TrafficProfileMetric;

import java.util.List;

@Dao
public interface TrafficProfileMetricDao {
    @Query("SELECT * FROM `TrafficProfileMetric`")
    List<TrafficProfileMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TrafficProfileMetric> trafficProfileMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TrafficProfileMetric trafficProfileMetric);

    @Query("DELETE FROM `TrafficProfileMetric`")
    void deleteAll();
}
