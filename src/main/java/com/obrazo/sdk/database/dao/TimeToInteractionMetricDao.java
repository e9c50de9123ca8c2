package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.TimeToInteractionMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to TimeToInteractionMetric rows: read all, insert one or many, delete all.
 */
@Dao
public interface TimeToInteractionMetricDao {
    ArrayList<TimeToInteractionMetric> getAll();

    void insertAll(List<TimeToInteractionMetric> timeToInteractionMetrics);

    void insert(TimeToInteractionMetric timeToInteractionMetric);

    void deleteAll();
}
