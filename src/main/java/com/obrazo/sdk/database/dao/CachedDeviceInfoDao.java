/*
 * Room generates this DAO for the CachedDeviceInfo table. It reads every row, inserts one row
 * (replacing any row with the same primary key) and empties the table.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.database.CachedDeviceInfo;

import java.util.List;

@Dao
public interface CachedDeviceInfoDao {
    @Query("SELECT * FROM `CachedDeviceInfo`")
    List<CachedDeviceInfo> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CachedDeviceInfo deviceInfo);

    @Query("DELETE FROM `CachedDeviceInfo`")
    void deleteAll();
}
