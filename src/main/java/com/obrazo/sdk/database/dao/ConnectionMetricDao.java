package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.ConnectionMetric;

import java.util.ArrayList;

/**
 * Room access to ConnectionMetric rows: read all, insert one, delete all.
 */
@Dao
public interface ConnectionMetricDao {
    ArrayList<ConnectionMetric> getAll();

    void insert(ConnectionMetric connectionMetric);

    void deleteAll();
}
