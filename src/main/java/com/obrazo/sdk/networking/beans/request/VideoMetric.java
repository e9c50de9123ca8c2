/*
 * A Room row for one video test, with its values set through setters named after their fields.
 * Only videoTimeToStart and videoRebufferingCount can also be read back through a method, so other
 * values are read from the fields.
 */
package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One video stream test: start and buffering times, time per quality, failures, traffic and access technology.
 */
@Entity
public class VideoMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String measurementSequenceId;
    public String videoUrl;
    public String videoTitle;
    public String channel;
    /**
     * Two separate failure flags, one for a video that never starts and one for a failure during
     * playback. Nothing here stops both from being set.
     */
    public boolean isVideoFailsToStart;
    public boolean inStreamFailure;
    public int videoLength;
    /**
     * The time to start and the initial buffering are kept apart from rebuffering, which has its
     * own count and total time.
     */
    public long videoTimeToStart;
    public long videoInitialBufferingTime;
    public int videoRebufferingCount;
    public long videoRebufferingTime;
    /**
     * One duration for each quality level, plus buckets for HighRes, Default and Unknown. Nothing
     * here sums them or checks them against videoLength.
     */
    public long videoQualityTime144p;
    public long videoQualityTime240p;
    public long videoQualityTime360p;
    public long videoQualityTime480p;
    public long videoQualityTime720p;
    public long videoQualityTime1080p;
    public long videoQualityTime1440p;
    public long videoQualityTime2160p;
    public long videoQualityTimeHighRes;
    public long videoQualityTimeDefault;
    public long videoQualityTimeUnknown;
    /**
     * Holds the access technology at the start and end and the number of changes in between, the
     * same three values as PageLoadMetric.
     */
    public String accessTechStart;
    public String accessTechEnd;
    public int accessTechNumChanges;
    /**
     * The traffic counters are longs, so large byte totals fit without overflow.
     */
    public long bytesSent;
    public long bytesReceived;
    public int stateDuringMeasurement;

    public void isVideoFailsToStart(boolean value) { isVideoFailsToStart = value; }
    public void inStreamFailure(boolean value) { inStreamFailure = value; }
    public void videoLength(int value) { videoLength = value; }
    public void videoTimeToStart(long value) { videoTimeToStart = value; }
    public long videoTimeToStart() { return videoTimeToStart; }
    public void videoInitialBufferingTime(long value) { videoInitialBufferingTime = value; }
    public void videoRebufferingCount(int value) { videoRebufferingCount = value; }
    public int videoRebufferingCount() { return videoRebufferingCount; }
    public void videoRebufferingTime(long value) { videoRebufferingTime = value; }
    public void videoQualityTime144p(long value) { videoQualityTime144p = value; }
    public void videoQualityTime240p(long value) { videoQualityTime240p = value; }
    public void videoQualityTime360p(long value) { videoQualityTime360p = value; }
    public void videoQualityTime480p(long value) { videoQualityTime480p = value; }
    public void videoQualityTime720p(long value) { videoQualityTime720p = value; }
    public void videoQualityTime1080p(long value) { videoQualityTime1080p = value; }
    public void videoQualityTime1440p(long value) { videoQualityTime1440p = value; }
    public void videoQualityTime2160p(long value) { videoQualityTime2160p = value; }
    public void videoQualityTimeHighRes(long value) { videoQualityTimeHighRes = value; }
    public void videoQualityTimeDefault(long value) { videoQualityTimeDefault = value; }
    public void videoQualityTimeUnknown(long value) { videoQualityTimeUnknown = value; }
    public void accessTechStart(String value) { accessTechStart = value; }
    public void accessTechEnd(String value) { accessTechEnd = value; }
    public void accessTechNumChanges(int value) { accessTechNumChanges = value; }
    public void bytesSent(long value) { bytesSent = value; }
    public void bytesReceived(long value) { bytesReceived = value; }
    public void stateDuringMeasurement(int value) { stateDuringMeasurement = value; }

}
