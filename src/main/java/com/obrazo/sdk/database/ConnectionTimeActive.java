/*
 * Room entity in the table ConnectionTimeActive with a generated id; Converters stores
 * connectionType as its value string.
 */
package com.obrazo.sdk.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Time spent on one connection type while the app was in the foreground.
 */
@Entity(tableName = "ConnectionTimeActive")
public class ConnectionTimeActive {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long duration;
    public CellDatabase connectionType;
}
