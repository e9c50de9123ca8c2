/*
 * Holds one task_stats row as final fields, each copied from the constructor parameter of the same
 * position. Many neighbouring parameters share a type, so callers must pass the fifteen values in
 * exactly this order.
 */
package com.raltatia;

/** A row of the task_stats table: what one task ran and used on one day and network. */
public final class TaskStats {
    public final long id;
    public final String taskName;
    public final int networkType;
    public final int networkConnectionType;
    public final String networkGeneration;
    public final String consumptionDate;
    /**
     * Runs are counted separately for foreground and background.
     */
    public final int foregroundExecutionCount;
    public final int backgroundExecutionCount;
    /**
     * Data usage amounts are kept as strings, like the consumption date, so no numeric range or
     * unit is checked here.
     */
    public final String foregroundDataUsage;
    public final String backgroundDataUsage;
    public final String foregroundDownloadDataUsage;
    public final String backgroundDownloadDataUsage;
    public final String foregroundUploadDataUsage;
    public final String backgroundUploadDataUsage;
    public final boolean excludedFromSdkDataUsageLimits;

    public TaskStats(long id, String taskName, int networkType, int networkConnectionType, String networkGeneration, String consumptionDate,
                     int foregroundExecutionCount, int backgroundExecutionCount, String foregroundDataUsage, String backgroundDataUsage,
                     String foregroundDownloadDataUsage, String backgroundDownloadDataUsage, String foregroundUploadDataUsage,
                     String backgroundUploadDataUsage, boolean excludedFromSdkDataUsageLimits) {
        this.id = id;
        this.taskName = taskName;
        this.networkType = networkType;
        this.networkConnectionType = networkConnectionType;
        this.networkGeneration = networkGeneration;
        this.consumptionDate = consumptionDate;
        this.foregroundExecutionCount = foregroundExecutionCount;
        this.backgroundExecutionCount = backgroundExecutionCount;
        this.foregroundDataUsage = foregroundDataUsage;
        this.backgroundDataUsage = backgroundDataUsage;
        this.foregroundDownloadDataUsage = foregroundDownloadDataUsage;
        this.backgroundDownloadDataUsage = backgroundDownloadDataUsage;
        this.foregroundUploadDataUsage = foregroundUploadDataUsage;
        this.backgroundUploadDataUsage = backgroundUploadDataUsage;
        this.excludedFromSdkDataUsageLimits = excludedFromSdkDataUsageLimits;
    }
}
