/*
 * Room generates this DAO; insert replaces a row with the same id, and an id of 0 gets a generated
 * one.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.obrazo.sdk.database.PageLoadEntity;

/**
 * Room access to the page load scores: insert one.
 */
@Dao
public interface PageLoadScoreDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PageLoadEntity pageLoadEntity);
}
