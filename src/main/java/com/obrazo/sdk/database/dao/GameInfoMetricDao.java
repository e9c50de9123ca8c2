/*
 * Room generates this DAO for the GameInfoMetric request bean's table. Both inserts replace a row
 * whose primary key already exists, and the single insert returns the new row id.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.obrazo.sdk.networking.beans.request.GameInfoMetric;

import java.util.List;

/**
 * Room access to GameInfoMetric rows: read all, insert, update, delete.
 */
@Dao
public interface GameInfoMetricDao {
    @Query("SELECT * FROM `GameInfoMetric`")
    List<GameInfoMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GameInfoMetric> gameInfoMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(GameInfoMetric gameInfoMetric);

    /**
     * Updates and delete match rows by primary key, so an object with no stored row changes
     * nothing.
     */
    @Update
    void update(List<GameInfoMetric> gameInfoMetrics);

    @Update
    void update(GameInfoMetric gameInfoMetric);

    @Delete
    void delete(GameInfoMetric gameInfoMetric);

    @Query("DELETE FROM `GameInfoMetric`")
    void deleteAll();
}
