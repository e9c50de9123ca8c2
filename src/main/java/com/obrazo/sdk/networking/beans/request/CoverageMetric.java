/*
 * Room stores the cells only as the JSON string and ignores the list. Keeping the two in step is
 * up to the code that fills them.
 */
package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * One coverage sample: the visible cells, stored as JSON and sent as a list.
 */
@Entity
public class CoverageMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String cellInfoMetricsJSON;
    @Ignore
    public List<CellInfoMetric> cellInfoMetrics;
}
