package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.PageLoadMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to PageLoadMetric rows: read all, insert one or many, delete all.
 */
@Dao
public interface PageLoadMetricDao {
    ArrayList<PageLoadMetric> getAll();

    void insertAll(List<PageLoadMetric> pageLoadMetrics);

    void insert(PageLoadMetric pageLoadMetric);

    void deleteAll();
}
