/*
 * A Room row for one data-usage sample. Its four traffic counters and the period are set through
 * setters named after their fields.
 */
package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Traffic over one period: KiB sent and received on cellular and Wi-Fi, the period in minutes.
 */
@Entity
public class DataUsageMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * Separate counters for each network and direction. Nothing here sums them or checks them for
     * negative values.
     */
    public long cellularReceivedUsage;
    public long cellularSentUsage;
    public long wiFiReceivedUsage;
    public long wiFiSentUsage;
    public long timePeriod;

    public void cellularReceivedUsage(long value) { cellularReceivedUsage = value; }
    public void cellularSentUsage(long value) { cellularSentUsage = value; }
    public void wiFiReceivedUsage(long value) { wiFiReceivedUsage = value; }
    public void wiFiSentUsage(long value) { wiFiSentUsage = value; }
    public void timePeriod(long value) { timePeriod = value; }
}
