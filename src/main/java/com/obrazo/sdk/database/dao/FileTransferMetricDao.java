package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.FileTransferMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to FileTransferMetric rows: read all, insert one or many, delete all.
 */
@Dao
public interface FileTransferMetricDao {
    ArrayList<FileTransferMetric> getAll();

    void insertAll(List<FileTransferMetric> fileTransferMetrics);

    void insert(FileTransferMetric fileTransferMetric);

    void deleteAll();
}
