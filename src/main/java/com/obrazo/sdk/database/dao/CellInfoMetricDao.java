package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.CellInfoMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to CellInfoMetric rows: read all, insert one or many, delete all.
 */
@Dao
public interface CellInfoMetricDao {
    ArrayList<CellInfoMetric> getAll();

    void insertAll(List<CellInfoMetric> cellInfoMetrics);

    void insert(CellInfoMetric cellInfoMetric);

    void deleteAll();
}
