package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.VideoMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to VideoMetric rows: read all, insert one or many, delete all.
 */
@Dao
public interface VideoMetricDao {
    ArrayList<VideoMetric> getAll();

    void insertAll(List<VideoMetric> videoMetrics);

    void insert(VideoMetric videoMetric);

    void deleteAll();
}
