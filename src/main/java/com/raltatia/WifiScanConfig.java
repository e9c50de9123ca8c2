/*
 * Immutable value object for Wi-Fi scan settings: a scan count, a same-location interval in
 * milliseconds, whether information elements are collected, and their count and byte limits.
 * equals and hashCode both use all five fields, so two configs that are equal always hash the
 * same.
 */
package com.raltatia;

import unnamed.StringHelper;

public final class WifiScanConfig {
    public final int informationElementsByteLimit;
    public final int informationElementsCount;
    public final boolean collectsInformationElements;
    public final int wifiScanCount;
    public final long sameLocationIntervalMs;

    public WifiScanConfig(int wifiScanCount, long sameLocationIntervalMs, boolean collectsInformationElements, int informationElementsCount, int informationElementsByteLimit) {
        this.wifiScanCount = wifiScanCount;
        this.sameLocationIntervalMs = sameLocationIntervalMs;
        this.collectsInformationElements = collectsInformationElements;
        this.informationElementsCount = informationElementsCount;
        this.informationElementsByteLimit = informationElementsByteLimit;
    }

    @Override
    public final int hashCode() {
        // Starts from wifiScanCount * 31, mixes in the interval through HashCombiner.combineHash,
        // adds 1 when collection is enabled, then for each remaining int multiplies by 31 and adds
        // it.
        int iCombineHash = HashCombiner.combineHash((this.wifiScanCount * 31) + 0, this.sameLocationIntervalMs);
        int iHashCode = (iCombineHash + (this.collectsInformationElements ? 1 : 0)) * 31;
        int i = this.informationElementsCount;
        return ((iHashCode + i) * 31) + this.informationElementsByteLimit;
    }

    @Override
    public final String toString() {
        // The labels differ from some field names: the interval appears as
        // wifiScanSameLocationIntervalInMs and the flag as isCollectingInformationElementsEnabled.
        // The byte limit and closing parenthesis go to StringHelper.appendIntChar.
        return StringHelper.appendIntChar(StringBuilderFactory.create("WifiScanConfig(wifiScanCount=").append(this.wifiScanCount).append(", wifiScanSameLocationIntervalInMs=").append(this.sameLocationIntervalMs).append(", isCollectingInformationElementsEnabled=").append(this.collectsInformationElements).append(", informationElementsCount=").append(this.informationElementsCount).append(", informationElementsByteLimit="), this.informationElementsByteLimit, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also returns false for null.
        if (!(obj instanceof WifiScanConfig)) {
            return false;
        }
        WifiScanConfig wifiScanConfig = (WifiScanConfig) obj;
        return this.wifiScanCount == wifiScanConfig.wifiScanCount && this.sameLocationIntervalMs == wifiScanConfig.sameLocationIntervalMs && this.collectsInformationElements == wifiScanConfig.collectsInformationElements && this.informationElementsCount == wifiScanConfig.informationElementsCount && this.informationElementsByteLimit == wifiScanConfig.informationElementsByteLimit;
    }
}
