package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One route trace to a server.
 */
@Entity
public class TraceRouteMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
}
