package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The device facts sent with the coverage uploads.
 */
@Entity
public class DeviceInfoMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
}
