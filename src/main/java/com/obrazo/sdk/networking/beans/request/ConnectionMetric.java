package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Time spent on one connection type, as uploaded.
 */
@Entity
public class ConnectionMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
}
