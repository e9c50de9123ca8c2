/*
 * A Room row for one call with its start and end times. Nothing here checks that the end comes
 * after the start.
 */
package com.obrazo.sdk.networking.beans.request;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One voice call: when it started and ended and the device state during it.
 */
@Entity
public class VoiceCallMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long callStartTime;
    public long callEndTime;
    public int stateDuringMeasurement;

    public void stateDuringMeasurement(int value) { stateDuringMeasurement = value; }

}
