/*
 * Holds the server's settings as a Room entity with boxed fields, so values the answer leaves out
 * stay null. The Boolean getters turn null into false and the Integer getters turn null into 0.
 * The setters take primitives, so they can never store null. The nested connection-test object is
 * ignored by Room; only the flat connectionTest fields are stored.
 */
package com.obrazo.sdk.networking.beans.response;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * The measurement settings the server sends; also the one stored row of the settings table.
 * Each value is a field, and those the workers call as methods also have a getter and a setter
 * of the same name.
 */
@Entity
public class Settings {

    /**
     * The nested connection-test values of the server's answer.
     */
    public static class ConnectionTestSettings {
        /**
         * Plain fields: values the answer leaves out read 0 or null. Nothing here copies them into
         * the flat connectionTest fields.
         */
        public String videoUrl;
        public int videoTimeout;
        public int videoScore;
        public String pageLoadUrl;
        public int pageLoadTimeout;
        public int pageLoadScore;
    }

    @PrimaryKey(autoGenerate = true)
    public long id;
    public Boolean anonymize;
    public Boolean dataUsage;
    public Boolean dataUsageBackgroundMeasurement;
    public Boolean backgroundLocationEnabled;
    public Boolean cellInfoUpdateEnabled;
    public Boolean coverageMeasurement;
    public Boolean gameServersCacheEnabled;
    public Boolean loadedLatencyServersCacheEnabled;
    /**
     * These counts, and anonymize above, have no getters. Callers read the fields directly and
     * must handle null themselves.
     */
    public Integer backgroundCoverageSamplingInterval;
    public Integer backgroundCoverageTimeout;
    public Integer foregroundCoverageSamplingInterval;
    public Integer foregroundCoverageTimeout;
    public Integer gamePingsPerServer;
    public Integer gameTimeoutTimer;
    public Integer loadedLatencyMeasurementsPerServer;
    public Integer loadedLatencyTimeoutTimer;
    public Integer videoBufferingThreshold;
    public Integer connectionMeasurementFrequency;
    public Integer coverageForegroundPeriodicity;
    public Integer wifiCoverageForegroundPeriodicity;
    public Integer fileTransferPeriodicityTimer;
    public Integer pageLoadPeriodicityMeasurement;
    public Integer videoBackgroundPeriodicityMeasurement;
    public Integer connectionTestPageLoadTimeout;
    public Integer connectionTestVideoTimeout;
    public Integer connectionTestPageLoadScore;
    public Integer connectionTestVideoScore;
    public String connectionTestPageLoadUrl;
    public String connectionTestVideoUrl;

    /**
     * Ignored by Room, so a Settings object read back from the table has this field null even when
     * the server sent it.
     */
    @Ignore
    public ConnectionTestSettings connectionTestSettings;

    public ConnectionTestSettings connectionTestSettings() {
        return connectionTestSettings;
    }

    public boolean backgroundLocationEnabled() {
        // The null check comes first so unboxing can't throw. Null and false both give false.
        return backgroundLocationEnabled != null && backgroundLocationEnabled;
    }

    public void backgroundLocationEnabled(boolean backgroundLocationEnabled) {
        this.backgroundLocationEnabled = backgroundLocationEnabled;
    }

    public boolean cellInfoUpdateEnabled() {
        return cellInfoUpdateEnabled != null && cellInfoUpdateEnabled;
    }

    public void cellInfoUpdateEnabled(boolean cellInfoUpdateEnabled) {
        this.cellInfoUpdateEnabled = cellInfoUpdateEnabled;
    }

    public int connectionMeasurementFrequency() {
        // A missing value and a sent 0 both read 0, so callers can't tell them apart.
        return connectionMeasurementFrequency == null ? 0 : connectionMeasurementFrequency;
    }

    public void connectionMeasurementFrequency(int connectionMeasurementFrequency) {
        this.connectionMeasurementFrequency = connectionMeasurementFrequency;
    }

    public int connectionTestPageLoadScore() {
        return connectionTestPageLoadScore == null ? 0 : connectionTestPageLoadScore;
    }

    public void connectionTestPageLoadScore(int connectionTestPageLoadScore) {
        this.connectionTestPageLoadScore = connectionTestPageLoadScore;
    }

    public int connectionTestPageLoadTimeout() {
        return connectionTestPageLoadTimeout == null ? 0 : connectionTestPageLoadTimeout;
    }

    public void connectionTestPageLoadTimeout(int connectionTestPageLoadTimeout) {
        this.connectionTestPageLoadTimeout = connectionTestPageLoadTimeout;
    }

    public String connectionTestPageLoadUrl() {
        // Unlike the numeric getters, the address getters return the field as it is, null
        // included.
        return connectionTestPageLoadUrl;
    }

    public void connectionTestPageLoadUrl(String connectionTestPageLoadUrl) {
        this.connectionTestPageLoadUrl = connectionTestPageLoadUrl;
    }

    public int connectionTestVideoScore() {
        return connectionTestVideoScore == null ? 0 : connectionTestVideoScore;
    }

    public void connectionTestVideoScore(int connectionTestVideoScore) {
        this.connectionTestVideoScore = connectionTestVideoScore;
    }

    public int connectionTestVideoTimeout() {
        return connectionTestVideoTimeout == null ? 0 : connectionTestVideoTimeout;
    }

    public void connectionTestVideoTimeout(int connectionTestVideoTimeout) {
        this.connectionTestVideoTimeout = connectionTestVideoTimeout;
    }

    public String connectionTestVideoUrl() {
        // A null address reaches the caller unchanged, with no fallback.
        return connectionTestVideoUrl;
    }

    public void connectionTestVideoUrl(String connectionTestVideoUrl) {
        this.connectionTestVideoUrl = connectionTestVideoUrl;
    }

    public int coverageForegroundPeriodicity() {
        // For example, a stored row with this value null and dataUsage true gives
        // coverageForegroundPeriodicity() 0 and dataUsage() true.
        return coverageForegroundPeriodicity == null ? 0 : coverageForegroundPeriodicity;
    }

    public void coverageForegroundPeriodicity(int coverageForegroundPeriodicity) {
        this.coverageForegroundPeriodicity = coverageForegroundPeriodicity;
    }

    public boolean coverageMeasurement() {
        // Coverage counts as off unless the server explicitly sent true.
        return coverageMeasurement != null && coverageMeasurement;
    }

    public void coverageMeasurement(boolean coverageMeasurement) {
        this.coverageMeasurement = coverageMeasurement;
    }

    public boolean dataUsage() {
        // dataUsage and dataUsageBackgroundMeasurement are separate flags; one being true says
        // nothing about the other.
        return dataUsage != null && dataUsage;
    }

    public void dataUsage(boolean dataUsage) {
        this.dataUsage = dataUsage;
    }

    public boolean dataUsageBackgroundMeasurement() {
        return dataUsageBackgroundMeasurement != null && dataUsageBackgroundMeasurement;
    }

    public void dataUsageBackgroundMeasurement(boolean dataUsageBackgroundMeasurement) {
        this.dataUsageBackgroundMeasurement = dataUsageBackgroundMeasurement;
    }

    public int fileTransferPeriodicityTimer() {
        // Null reads 0 here too, the same as a timer the server set to 0.
        return fileTransferPeriodicityTimer == null ? 0 : fileTransferPeriodicityTimer;
    }

    public void fileTransferPeriodicityTimer(int fileTransferPeriodicityTimer) {
        this.fileTransferPeriodicityTimer = fileTransferPeriodicityTimer;
    }

    public boolean gameServersCacheEnabled() {
        // The two cache flags read false unless the server sent true for each one separately.
        return gameServersCacheEnabled != null && gameServersCacheEnabled;
    }

    public void gameServersCacheEnabled(boolean gameServersCacheEnabled) {
        this.gameServersCacheEnabled = gameServersCacheEnabled;
    }

    public boolean loadedLatencyServersCacheEnabled() {
        return loadedLatencyServersCacheEnabled != null && loadedLatencyServersCacheEnabled;
    }

    public void loadedLatencyServersCacheEnabled(boolean loadedLatencyServersCacheEnabled) {
        this.loadedLatencyServersCacheEnabled = loadedLatencyServersCacheEnabled;
    }

    public int pageLoadPeriodicityMeasurement() {
        // The periodicity getters below follow the same rule: null becomes 0.
        return pageLoadPeriodicityMeasurement == null ? 0 : pageLoadPeriodicityMeasurement;
    }

    public void pageLoadPeriodicityMeasurement(int pageLoadPeriodicityMeasurement) {
        this.pageLoadPeriodicityMeasurement = pageLoadPeriodicityMeasurement;
    }

    public int videoBackgroundPeriodicityMeasurement() {
        return videoBackgroundPeriodicityMeasurement == null ? 0 : videoBackgroundPeriodicityMeasurement;
    }

    public void videoBackgroundPeriodicityMeasurement(int videoBackgroundPeriodicityMeasurement) {
        this.videoBackgroundPeriodicityMeasurement = videoBackgroundPeriodicityMeasurement;
    }

    public int wifiCoverageForegroundPeriodicity() {
        // Wi-Fi coverage periodicity is a column of its own, apart from
        // coverageForegroundPeriodicity, and either may be 0 while the other isn't.
        return wifiCoverageForegroundPeriodicity == null ? 0 : wifiCoverageForegroundPeriodicity;
    }

    public void wifiCoverageForegroundPeriodicity(int wifiCoverageForegroundPeriodicity) {
        this.wifiCoverageForegroundPeriodicity = wifiCoverageForegroundPeriodicity;
    }
}
