package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.database.CachedDeviceInfo;

import java.util.ArrayList;

/**
 * Room access to CachedDeviceInfo rows: read all, insert one, delete all.
 */
@Dao
public interface CachedDeviceInfoDao {
    ArrayList<CachedDeviceInfo> getAll();

    void insert(CachedDeviceInfo deviceInfo);

    void deleteAll();
}
