/*
 * Room generates this DAO, which reads, inserts (replacing a row with the same key) and clears the
 * DeviceInfoEntity table, whatever the interface name suggests.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.database.DeviceInfoEntity;

import java.util.List;

@Dao
public interface TrafficEntityDao {
    @Query("SELECT * FROM `DeviceInfoEntity`")
    List<DeviceInfoEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DeviceInfoEntity tmpDeviceInfo);

    @Query("DELETE FROM `DeviceInfoEntity`")
    void deleteAll();
}
