/*
 * A Room row for one page load. Its values are set through setters named after their fields, and a
 * few of them also have matching getters.
 */
package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One page loaded in a hidden WebView: its address, timings, traffic and access technology.
 */
@Entity
public class PageLoadMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String measurementSequenceId;
    public String serverIp;
    public String pageUrl;
    public boolean isPageFailsToLoad;
    public int pageLoadTime;
    /**
     * Boxed, so a missing first-byte time can be stored as null. pageLoadTime, a primitive, reads
     * 0 instead.
     */
    public Long firstByteTime;
    public int stateDuringMeasurement;
    /**
     * Holds the access technology at the start and end and the number of changes in between.
     * Nothing here checks that the count agrees with the two names.
     */
    public String accessTechStart;
    public String accessTechEnd;
    public int accessTechNumChanges;
    /**
     * Byte counts are longs, so large transfers fit without overflow.
     */
    public long bytesSent;
    public long bytesReceived;

    public void pageUrl(String value) { pageUrl = value; }
    public String pageUrl() { return pageUrl; }
    public void isPageFailsToLoad(boolean value) { isPageFailsToLoad = value; }
    public boolean isPageFailsToLoad() { return isPageFailsToLoad; }
    public void pageLoadTime(int value) { pageLoadTime = value; }
    public int pageLoadTime() { return pageLoadTime; }
    public void firstByteTime(Long value) { firstByteTime = value; }
    public void stateDuringMeasurement(int value) { stateDuringMeasurement = value; }
    public void accessTechStart(String value) { accessTechStart = value; }
    public void accessTechEnd(String value) { accessTechEnd = value; }
    public void accessTechNumChanges(int value) { accessTechNumChanges = value; }
    public void bytesSent(long value) { bytesSent = value; }
    public void bytesReceived(long value) { bytesReceived = value; }

}
