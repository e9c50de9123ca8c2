/*
 * A mutable set of cell values in which every field starts at -16384, so a field never set can be
 * told apart from a real reading. Only five fields have setters; the rest are public and written
 * directly.
 */
package com.raltatia;

/**
 * The cell values of one passive or active test (TestMetrics.cellSnapshot): the serving cell's
 * identity and signal, and the secondary cell's. Unread values are -16384, as elsewhere in the
 * SDK. InsertDataHelper range-checks them before the QoS row is written.
 */
public final class CellSnapshot {
    public int networkType = -16384;
    public int channel = -16384;
    public int cci = -16384;
    public int mnc = -16384;
    public int mccPcMnc = -16384;
    /**
     * The marker is stored here as text, so an unread carrier name is "-16384", not null or empty.
     */
    public String carrierName = "-16384";
    public int slotId = -16384;
    public int subscriptionId = -16384;
    public int aCPrimary = -16384;
    public int aCSecondary = -16384;
    public int dbmPrimary = -16384;
    public int dbmSecondary = -16384;
    public int asuLevelPrimary = -16384;
    public int asuLevelSecondary = -16384;
    public int ecnoPrimary = -16384;
    public int ecnoSecondary = -16384;
    public int dbPrimary = -16384;
    public int dbSecondary = -16384;
    public int primarySnr = -16384;
    public int secondarySnr = -16384;
    public int frequencyBand = -16384;
    public int sdRep = -16384;
    public int sdScan = -16384;
    public int upLinkEarfcnPrimary = -16384;

    /**
     * Leaves every field at its marker value.
     */
    public CellSnapshot() {
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPrimarySnr(int primarySnr) {
        this.primarySnr = primarySnr;
    }

    public void setSdRep(int sdRep) {
        this.sdRep = sdRep;
    }

    public void setUpLinkEarfcnPrimary(int upLinkEarfcnPrimary) {
        this.upLinkEarfcnPrimary = upLinkEarfcnPrimary;
    }
}
