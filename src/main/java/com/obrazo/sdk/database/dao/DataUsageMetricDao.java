/*
 * Room generates this DAO for DataUsageMetric rows: read all, insert one or a list (replacing rows
 * with the same primary key), clear the table, or update existing rows.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.obrazo.sdk.networking.beans.request.DataUsageMetric;

import java.util.List;

@Dao
public interface DataUsageMetricDao {
    @Query("SELECT * FROM `DataUsageMetric`")
    List<DataUsageMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DataUsageMetric> dataUsageMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DataUsageMetric dataUsageMetric);

    @Query("DELETE FROM `DataUsageMetric`")
    void deleteAll();

    /**
     * Update rewrites rows matched by primary key. Objects with no matching row change nothing,
     * and no row is inserted.
     */
    @Update
    void update(List<DataUsageMetric> dataUsageMetrics);
}
