package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.TraceRouteMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to TraceRouteMetric rows: read all, insert one or many, delete all.
 */
@Dao
public interface TraceRouteMetricDao {
    ArrayList<TraceRouteMetric> getAll();

    void insertAll(List<TraceRouteMetric> traceRouteMetrics);

    void insert(TraceRouteMetric traceRouteMetric);

    void deleteAll();
}
