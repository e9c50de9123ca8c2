package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.database.GamePingRecord;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface LocationMetricDao {

    ArrayList<GamePingRecord> getAll();

    int count();

    /**
     * Takes the upper latitude bound first, then the lower one.
     */
    ArrayList<GamePingRecord> getInRange(double maxLatitude, double minLatitude);

    void deleteAll();

    void insert(GamePingRecord bunch);

    void insertAll(List<GamePingRecord> bunch);
}
