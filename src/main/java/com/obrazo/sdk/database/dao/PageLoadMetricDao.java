/*
 * Room generates this DAO for PageLoadMetric rows: read all, insert one or a list (replacing rows
 * with the same primary key), or delete every row.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.PageLoadMetric;

import java.util.List;

@Dao
public interface PageLoadMetricDao {
    @Query("SELECT * FROM `PageLoadMetric`")
    List<PageLoadMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PageLoadMetric> pageLoadMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PageLoadMetric pageLoadMetric);

    @Query("DELETE FROM `PageLoadMetric`")
    void deleteAll();
}
