/*
 * Room generates this DAO for VoiceCallMetric rows: read every row, insert one or a list with
 * replace-on-conflict, or clear the table.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;

import java.util.List;

@Dao
public interface VoiceCallMetricDao {
    @Query("SELECT * FROM `VoiceCallMetric`")
    List<VoiceCallMetric> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<VoiceCallMetric> voiceCallMetrics);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VoiceCallMetric voiceCallMetric);

    @Query("DELETE FROM `VoiceCallMetric`")
    void deleteAll();
}
