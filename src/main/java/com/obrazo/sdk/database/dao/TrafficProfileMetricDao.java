package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.TrafficProfileMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to TrafficProfileMetric rows: read all, insert one or many, delete all.
 */
@Dao
public interface TrafficProfileMetricDao {
    ArrayList<TrafficProfileMetric> getAll();

    void insertAll(List<TrafficProfileMetric> trafficProfileMetrics);

    void insert(TrafficProfileMetric trafficProfileMetric);

    void deleteAll();
}
