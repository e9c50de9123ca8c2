/*
 * Not a Room DAO; SDKRoomDatabase builds ConnectionTimeActiveDaoImpl for it.
 */
package com.obrazo.sdk.database.dao;

/**
 * Access to ConnectionTimeActive rows: delete all.
 */
public interface ConnectionTimeActiveDao {
    void deleteAll();
}
