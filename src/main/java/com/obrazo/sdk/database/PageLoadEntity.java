/*
 * Room entity stored in the table PageLoadScore rather than PageLoadEntity; PageLoadScoreDao
 * inserts it, and id is generated when it is 0.
 */
package com.obrazo.sdk.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The score of one page load and where it was measured.
 */
@Entity(tableName = "PageLoadScore")
public class PageLoadEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
    public double score;
    public double latitude;
    public double longitude;
}
