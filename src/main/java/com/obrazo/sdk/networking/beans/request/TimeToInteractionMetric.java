package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * How long an app screen took until the user could interact with it.
 */
@Entity
public class TimeToInteractionMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
}
