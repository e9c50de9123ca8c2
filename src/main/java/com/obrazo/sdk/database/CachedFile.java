/*
 * Room entity stored in the table FileTransferServer rather than CachedFile. An id of 0 on insert
 * gets a generated value, and the accessors mirror the public fields.
 */
package com.obrazo.sdk.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A file-transfer server address.
 */
@Entity(tableName = "FileTransferServer")
public class CachedFile {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String url;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
