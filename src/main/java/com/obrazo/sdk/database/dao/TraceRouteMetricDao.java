/*
 * Room generates this DAO for TraceRouteMetric rows: read all, insert one or a list with
 * replace-on-conflict, and clear the table.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.TraceRouteMetric;

import java.util.List;

@Dao
public interface TraceRouteMetricDao {
    @Query("SELECT * FROM `TraceRouteMetric`")
    List<TraceRouteMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TraceRouteMetric> traceRouteMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TraceRouteMetric traceRouteMetric);

    @Query("DELETE FROM `TraceRouteMetric`")
    void deleteAll();
}
