/*
 * Room generates this DAO for FileTransferMetric rows: read all, insert one or a list with
 * replace-on-conflict, clear the table, or update stored rows.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.obrazo.sdk.networking.beans.request.FileTransferMetric;

import java.util.List;

@Dao
public interface FileTransferMetricDao {
    @Query("SELECT * FROM `FileTransferMetric`")
    List<FileTransferMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FileTransferMetric> fileTransferMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FileTransferMetric fileTransferMetric);

    @Query("DELETE FROM `FileTransferMetric`")
    void deleteAll();

    /**
     * Rows are matched by primary key, and an object with no stored row is left out without error.
     */
    @Update
    void update(List<FileTransferMetric> fileTransferMetrics);
}
