package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.DataUsageMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to DataUsageMetric rows: read all, insert one or many, delete all.
 */
@Dao
public interface DataUsageMetricDao {
    ArrayList<DataUsageMetric> getAll();

    void insertAll(List<DataUsageMetric> dataUsageMetrics);

    void insert(DataUsageMetric dataUsageMetric);

    void deleteAll();
}
