/*
 * Contract for reading all CachedFile rows and inserting one.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.database.CachedFile;

import java.util.ArrayList;

@Dao
public interface FileTransferServerDao {
    ArrayList<CachedFile> getAll();

    void insert(CachedFile cachedFile);
}
