/*
 * Room generates this DAO for VideoMetric rows. It reads all rows, inserts one or a list,
 * replacing any row with the same primary key, and deletes every row.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.VideoMetric;

import java.util.List;

@Dao
public interface VideoMetricDao {
    @Query("SELECT * FROM `VideoMetric`")
    List<VideoMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<VideoMetric> videoMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoMetric videoMetric);

    @Query("DELETE FROM `VideoMetric`")
    void deleteAll();
}
