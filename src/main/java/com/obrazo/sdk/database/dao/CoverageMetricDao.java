/*
 * Room generates this DAO. Inserts replace rows that share a primary key, and delete(list) removes
 * only the rows whose primary keys match the given objects, unlike deleteAll.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.CoverageMetric;

import java.util.List;

/**
 * Room access to CoverageMetric rows: read all, insert one or many, delete some or all.
 */
@Dao
public interface CoverageMetricDao {
    @Query("SELECT * FROM `CoverageMetric`")
    List<CoverageMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CoverageMetric> coverageMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CoverageMetric coverageMetric);

    /**
     * Objects whose key matches no stored row are skipped without error.
     */
    @Delete
    void delete(List<CoverageMetric> coverageMetrics);

    @Query("DELETE FROM `CoverageMetric`")
    void deleteAll();
}
