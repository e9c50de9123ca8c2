/*
 * Room generates this DAO for the Settings table. It reads every row, inserts one with
 * replace-on-conflict and clears the table.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.response.Settings;

import java.util.List;

@Dao
public interface SettingsDao {
    @Query("SELECT * FROM `Settings`")
    List<Settings> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Settings settings);

    @Query("DELETE FROM `Settings`")
    void deleteAll();
}
