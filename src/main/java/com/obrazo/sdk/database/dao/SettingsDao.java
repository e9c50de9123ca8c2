package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.response.Settings;

import java.util.ArrayList;

/**
 * Room access to Settings rows: read all, insert one, delete all.
 */
@Dao
public interface SettingsDao {
    ArrayList<Settings> getAll();

    void insert(Settings settings);

    void deleteAll();
}
