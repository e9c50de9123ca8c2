/*
 * Room generates this DAO for CellInfoMetric rows. It reads all rows, inserts a list or a single
 * row and clears the table, and inserts replace any row that has the same primary key.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.CellInfoMetric;

import java.util.List;

@Dao
public interface CellInfoMetricDao {
    @Query("SELECT * FROM `CellInfoMetric`")
    List<CellInfoMetric> getAll();

    /**
     * Room writes the whole list inside one transaction, so a failure part way leaves none of the
     * list stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CellInfoMetric> cellInfoMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CellInfoMetric cellInfoMetric);

    @Query("DELETE FROM `CellInfoMetric`")
    void deleteAll();
}
