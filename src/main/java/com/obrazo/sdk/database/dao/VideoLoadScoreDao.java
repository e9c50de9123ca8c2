/*
 * Not a Room DAO; SDKRoomDatabase builds VideoLoadScoreDaoImpl for it.
 */
package com.obrazo.sdk.database.dao;

import com.obrazo.sdk.database.VideoLoadScoreEntity;

/**
 * Access to VideoLoadScore rows: insert one.
 */
public interface VideoLoadScoreDao {
    void insert(VideoLoadScoreEntity videoLoadScoreRecord);
}
