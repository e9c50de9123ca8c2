package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The app traffic seen during a measurement.
 */
@Entity
public class TrafficProfileMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
}
