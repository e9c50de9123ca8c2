package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.CoverageMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to CoverageMetric rows: read all, insert one or many, delete all.
 */
@Dao
public interface CoverageMetricDao {
    ArrayList<CoverageMetric> getAll();

    void insertAll(List<CoverageMetric> coverageMetrics);

    void insert(CoverageMetric coverageMetric);

    void deleteAll();
}
