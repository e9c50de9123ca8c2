/*
 * Models one game server's ping results as a Room row. convertToGameInfo starts a fresh metric for
 * this server from a template that carries the measurement context. setJitter folds each ping
 * difference into a running mean, and save writes the metric to the shared database. copy returns
 * a separate object with every field, including id, so it stands for the same row.
 */
package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.SDKRoomDatabase;

/**
 * One game server from the settings and its measured latency: a running mean over the pings, the
 * jitter, and how many pings failed.
 */
@Entity
public class GameInfoMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String gameName;
    public String serverName;
    public String serverUrl;
    public String serverIp;
    public String loadedLatencyTestFileTransferUrl;
    public String measurementSequenceId;
    public String dateTimeOfMeasurement;
    public Integer fileTransferId;
    public float latency;
    public float jitter;
    /**
     * The counts are floats so they divide directly in setJitter without integer truncation.
     */
    public float pingsCount;
    public float failedMeasurementsCount;
    public int latencyType;
    public int stateDuringMeasurement;
    public boolean isCached;
    public boolean isOffline;
    public boolean isUnderAdditionalLoad;
    public double latitude;
    public double longitude;

    public void stateDuringMeasurement(int value) { stateDuringMeasurement = value; }

    /**
     * The jitter as the mean of the differences between successive pings, with one more
     * difference: lastLatency against previousLatency.
     */
    public void setJitter(int lastLatency, int previousLatency) {
        // pingsCount must already count the new difference. For example, jitter 4 over two
        // differences, then pings 20 and 30 with pingsCount 3, gives (4*2+10)/3 = 6. With
        // pingsCount 1 the jitter is just the new difference. With pingsCount 0 the float division
        // yields NaN or infinity.
        jitter = (jitter * (pingsCount - 1) + Math.abs(lastLatency - previousLatency)) / pingsCount;
    }

    /**
     * Stores this metric; its first save gives it the row that later saves replace.
     */
    public void save() {
        SDKRoomDatabase database = DatabaseHolder.database;
        // With no database yet, nothing is stored and id keeps its value.
        if (database != null) {
            // The row id returned by the insert is kept on the object.
            id = database.gameInfoMetricDao().insert(this);
        }
    }

    /**
     * Stores a metric measured without the network (a failed one), deleted instead of kept once sent.
     */
    public void saveOffline() {
        // Set before save so that the stored row carries the flag.
        isOffline = true;
        save();
    }

    public GameInfoMetric copy() {
        GameInfoMetric copy = new GameInfoMetric();
        copy.fill(this);
        // fill skips these two flags, so they are copied by hand.
        copy.isSending = isSending;
        copy.isSent = isSent;
        copy.id = id;
        copy.gameName = gameName;
        copy.serverName = serverName;
        copy.serverUrl = serverUrl;
        copy.serverIp = serverIp;
        copy.loadedLatencyTestFileTransferUrl = loadedLatencyTestFileTransferUrl;
        copy.measurementSequenceId = measurementSequenceId;
        copy.dateTimeOfMeasurement = dateTimeOfMeasurement;
        copy.fileTransferId = fileTransferId;
        copy.latency = latency;
        copy.jitter = jitter;
        copy.pingsCount = pingsCount;
        copy.failedMeasurementsCount = failedMeasurementsCount;
        copy.latencyType = latencyType;
        copy.stateDuringMeasurement = stateDuringMeasurement;
        copy.isCached = isCached;
        copy.isOffline = isOffline;
        copy.isUnderAdditionalLoad = isUnderAdditionalLoad;
        copy.latitude = latitude;
        copy.longitude = longitude;
        return copy;
    }

    /**
     * A new metric for this server, with the device fields, sequence id and state of base.
     */
    public GameInfoMetric convertToGameInfo(GameInfoMetric base) {
        GameInfoMetric metric = new GameInfoMetric();
        metric.fill(base);
        metric.measurementSequenceId = base.measurementSequenceId;
        metric.stateDuringMeasurement = base.stateDuringMeasurement;
        metric.latitude = base.latitude;
        metric.longitude = base.longitude;
        metric.dateTimeOfMeasurement = base.dateTimeOfMeasurement;
        metric.gameName = gameName;
        metric.serverName = serverName;
        metric.serverUrl = serverUrl;
        metric.loadedLatencyTestFileTransferUrl = loadedLatencyTestFileTransferUrl;
        return metric;
    }
}
