/*
 * Room generates this DAO for TimeToInteractionMetric rows. It reads all rows, inserts one or a
 * list while replacing any row with the same primary key, and deletes all rows.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.TimeToInteractionMetric;

import java.util.List;

@Dao
public interface TimeToInteractionMetricDao {
    @Query("SELECT * FROM `TimeToInteractionMetric`")
    List<TimeToInteractionMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TimeToInteractionMetric> timeToInteractionMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TimeToInteractionMetric timeToInteractionMetric);

    @Query("DELETE FROM `TimeToInteractionMetric`")
    void deleteAll();
}
