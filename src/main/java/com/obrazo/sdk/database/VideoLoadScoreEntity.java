/*
 * Room entity stored in the table VideoLoadScore, with id generated on insert when it is 0. The
 * getters are read-only, so values are written through the public fields.
 */
package com.obrazo.sdk.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The score of one video load and where it was measured.
 */
@Entity(tableName = "VideoLoadScore")
public class VideoLoadScoreEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
    public double score;
    public double latitude;
    public double longitude;

    public long getTimestamp() { return timestamp; }
    public double getScore() { return score; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
