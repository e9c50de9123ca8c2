package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.database.DeviceInfoEntity;

import java.util.ArrayList;

/**
 * Room access to DeviceInfoEntity rows: read all, insert one, delete all.
 */
@Dao
public interface TrafficEntityDao {
    ArrayList<DeviceInfoEntity> getAll();

    void insert(DeviceInfoEntity tmpDeviceInfo);

    void deleteAll();
}
