package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to VoiceCallMetric rows: read all, insert one or many, delete all.
 */
@Dao
public interface VoiceCallMetricDao {
    ArrayList<VoiceCallMetric> getAll();

    void insertAll(List<VoiceCallMetric> voiceCallMetrics);

    void insert(VoiceCallMetric voiceCallMetric);

    void deleteAll();
}
