/*
 * Describes one cell from the platform's cell list as a Room row. fill reads the cell's type,
 * registration, identity and signal from a CellInfo. The location and timing values arrive through
 * the setters named after their fields. Only LTE, WCDMA and GSM cells yield identity and signal.
 * Any other kind records only its type and registration.
 */
package com.obrazo.sdk.networking.beans.request;

import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One visible cell with its signal and where and when it was seen.
 */
@Entity
public class CellInfoMetric extends BaseMetric {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String cellType;
    public boolean registered;
    public int cellId;
    public int areaCode;
    public int channel;
    public int signalStrengthDbm;
    public int signalLevel;
    public double latitude;
    public double longitude;
    public float gpsAccuracy;
    public double altitude;
    /**
     * Boxed, so a missing speed or speed accuracy can be stored as null. The primitive coordinates
     * and accuracy default to 0 instead.
     */
    public Float locationSpeed;
    public Float locationSpeedAccuracy;
    public int locationAge;
    public String dateTimeOfMeasurement;
    public String measurementSequenceId;
    public String stateDuringMeasurement;

    public void latitude(double value) { latitude = value; }
    public void longitude(double value) { longitude = value; }
    public void gpsAccuracy(float value) { gpsAccuracy = value; }
    public void altitude(double value) { altitude = value; }
    public void locationSpeed(Float value) { locationSpeed = value; }
    public void locationSpeedAccuracy(Float value) { locationSpeedAccuracy = value; }
    public void locationAge(int value) { locationAge = value; }
    public void dateTimeOfMeasurement(String value) { dateTimeOfMeasurement = value; }

    /**
     * Takes the cell's type, identity and signal.
     */
    public void fill(CellInfo cellInfo) {
        // Set for every kind of cell, before the type checks.
        registered = cellInfo.isRegistered();
        // The three classes are separate siblings, so the order of the branches doesn't change the
        // result. Values are copied as the platform reports them, with no range checks.
        if (cellInfo instanceof CellInfoLte) {
            CellIdentityLte identity = ((CellInfoLte) cellInfo).getCellIdentity();
            cellType = "LTE";
            cellId = identity.getCi();
            areaCode = identity.getTac();
            channel = identity.getEarfcn();
            signalStrengthDbm = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();
            signalLevel = ((CellInfoLte) cellInfo).getCellSignalStrength().getLevel();
        } else if (cellInfo instanceof CellInfoWcdma) {
            CellIdentityWcdma identity = ((CellInfoWcdma) cellInfo).getCellIdentity();
            cellType = "WCDMA";
            cellId = identity.getCid();
            areaCode = identity.getLac();
            channel = identity.getUarfcn();
            signalStrengthDbm = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
            signalLevel = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getLevel();
        } else if (cellInfo instanceof CellInfoGsm) {
            CellIdentityGsm identity = ((CellInfoGsm) cellInfo).getCellIdentity();
            cellType = "GSM";
            cellId = identity.getCid();
            areaCode = identity.getLac();
            channel = identity.getArfcn();
            signalStrengthDbm = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
            signalLevel = ((CellInfoGsm) cellInfo).getCellSignalStrength().getLevel();
        } else {
            // On this path cellId, areaCode, channel and both signal fields keep their previous
            // values, which are 0 on a new object. From API 29 the runtime class's simple name is
            // stored, for instance CellInfoNr. Older versions store UNKNOWN.
            cellType = Build.VERSION.SDK_INT >= 29 ? cellInfo.getClass().getSimpleName() : "UNKNOWN";
        }
    }
}
