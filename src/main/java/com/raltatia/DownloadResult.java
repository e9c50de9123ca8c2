/*
 * Holds one download job's outcome in immutable public fields, on top of the id, task, job type,
 * endpoint and time that it passes to BaseJobResult.
 */
package com.raltatia;

/**
 * A multi-threaded download result: time to first byte and test duration (ms), the transfer rates
 * (bits/ms, and trimmed of the slowest samples), bytes, the last sample's time, the per-file sizes
 * and times (text), the CDN, address and host, threads used, unreliability, and events (text).
 */
public final class DownloadResult extends BaseJobResult {
    public final long timeToFirstByte;
    /**
     * One bit per ms equals one kbit/s, so a value of 5000 means 5 Mbit/s.
     */
    public final long transferRateBitsPerMs;
    public final long trimmedTransferRateBitsPerMs;
    public final long size;
    /**
     * lastTime is boxed and may be null when no sample time was recorded.
     */
    public final Long lastTime;
    /**
     * The per-file sizes and times are held as text, not as lists.
     */
    public final String fileSizes;
    public final String fileDownloadTimes;
    public final String cdnName;
    public final String ip;
    public final String host;
    public final int threadCount;
    public final int unreliability;
    public final String events;
    public final long testDuration;

    /**
     * The parameters are positional and many adjacent ones share the long type. A call with two of
     * them swapped still compiles, so the order must match exactly.
     */
    public DownloadResult(long id, long taskId, String taskName, String jobType, String dataEndpoint, long timeOfResult,
                          long timeToFirstByte, long transferRateBitsPerMs, long trimmedTransferRateBitsPerMs, long size,
                          Long lastTime, String fileSizes, String fileDownloadTimes, String cdnName, String ip, String host,
                          int threadCount, int unreliability, String events, long testDuration) {
        // The six values shared by all job results go to the base class first.
        super(id, taskId, taskName, jobType, dataEndpoint, timeOfResult);
        this.timeToFirstByte = timeToFirstByte;
        this.transferRateBitsPerMs = transferRateBitsPerMs;
        this.trimmedTransferRateBitsPerMs = trimmedTransferRateBitsPerMs;
        this.size = size;
        this.lastTime = lastTime;
        this.fileSizes = fileSizes;
        this.fileDownloadTimes = fileDownloadTimes;
        this.cdnName = cdnName;
        this.ip = ip;
        this.host = host;
        this.threadCount = threadCount;
        this.unreliability = unreliability;
        this.events = events;
        this.testDuration = testDuration;
    }
}
