/*
 * A Room row for one download: which server and address, whether it completed, and its phase
 * timings and byte counts.
 */
package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One file download measured under the loaded-latency test: its server, timings and size.
 */
@Entity
public class FileTransferMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String serverIdFileLoad;
    public String serverIp;
    public boolean isFileDownLoaded;
    public boolean isFromLatencyTest;
    /**
     * Boxed, so it can be stored as null where a primitive would read 0.
     */
    public Integer fileTransferId;
    public long downLoadFileTime;
    public long downloadFirstByteTime;
    /**
     * These timing columns share their names with TimingResult's results, and like them hold
     * milliseconds.
     */
    public long dnsLookupTime;
    public long tcpConnectTime;
    public long tlsSetupTime;
    public long bytesReceived;
    public long fileSize;
    public long latency;
    public int latencyType;
    public String measurementSequenceId;
    public String downloadAccessTechStart;
    public String downloadAccessTechEnd;
}
