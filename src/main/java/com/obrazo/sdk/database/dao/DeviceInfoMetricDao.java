package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.DeviceInfoMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to DeviceInfoMetric rows: read all, insert one or many, delete all.
 */
@Dao
public interface DeviceInfoMetricDao {
    ArrayList<DeviceInfoMetric> getAll();

    void insertAll(List<DeviceInfoMetric> deviceInfoMetrics);

    void insert(DeviceInfoMetric deviceInfoMetric);

    void deleteAll();
}
