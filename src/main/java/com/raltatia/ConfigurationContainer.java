/*
 * Loads collection, test scheduling, location, video and export settings from several preference
 * stores into public fields, and writes those stores from downloaded configuration.
 * refreshConfiguration takes the meta and nat payloads from the shared DscUpdateManager.
 * applyNatConfiguration flattens the nat JSON into strings and arrays, and applyConfiguration
 * persists each one, writing a default when a value is absent; applyMetaConfiguration adjusts the
 * update schedule. A new ConfigurationContainer reads the same keys back, so the keys and defaults
 * on the write side and the read side must stay in step. Construction also resets the shared
 * CloseUtils file-size limits and may seed the last video test times.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

import unnamed.StringHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigurationContainer {
    /**
     * Set to 0 by the static initializer; nothing in this class reads it or changes it afterwards.
     */
    public static final int DEFAULT_STATE;
    /**
     * Shared by every instance. applyMetaConfiguration sets it to the parsed updateFrequency from
     * the meta payload, or to 0 when that value is 0. A payload without the key, or one that fails
     * to parse, leaves it unchanged, so it keeps the last value applied.
     */
    public static long updateFrequency;
    /**
     * Picked from the first three entries of IndexMap.VALUES, with the stored consent preference
     * as the index, so that preference must hold 0, 1 or 2.
     */
    public final int collectionConsent;
    // Settings the code reads that no configuration key in the first commit fills: fixed values (chosen).
    public boolean consentGranted = true;
    public boolean deviceIdEnabled = true;
    public String regionFilter = "false";
    /** The whole world ([minLat, minLng, maxLat, maxLng]): no setting narrows it. */
    public ArrayList locationRange = new ArrayList(java.util.Collections.singletonList(new Double[]{-90.0, -180.0, 90.0, 180.0}));
    public String configId = "-16384";
    public String appBuild = "-16384";
    public int exportRetryIntervalMinutes = 60;
    public long maxTimeServerDeltaSeconds = 86400L;
    public boolean useLongLocationInterval = false;
    public int backgroundLocationMaxInterval = 900;
    public int foregroundLocationMaxInterval = 60;
    public boolean summaryEnabled = false;
    public boolean tncEnabled = false;
    public int tncInterval = 0;
    public int throttlingWindowDays = 7;
    public int qosParamA = 0;
    public int qosParamB = 0;
    public int qosParamC = 0;
    public int qosParamD = 0;
    public long qosParamE = 0L;
    public int wifiMultiplier = 1;
    public int cellMultiplier = 1;
    public boolean chargeVpnOverhead = false;
    public int intResponseSize = 0;
    public int vpnOverheadSize = 0;
    public boolean secondaryVpn = false;
    public int retransmissions = 0;
    public int maxPing = 10;
    public final boolean collectingWifiScans;
    public final boolean dynamicConfigurationEnabled;
    public final boolean periodicExportEnabled;
    /**
     * The stored export frequency, or 1440 when unset. applyConfiguration stores 0 here when the
     * server sends exactly the text 0, and in that same step turns periodic export off.
     */
    public final int periodicExportTimerFrequency;
    /**
     * The configured export frequency moved to a random value between about half and one and a
     * half times itself, and never equal to it; it stays 0 when the configured value is 0. The
     * constructor shows the calculation.
     */
    public final int randomizedExportFrequency;
    public final boolean exportingOnCellular;
    public final boolean exportingOnWifi;
    public final boolean ethernetAsWifiEnabled;
    public final boolean periodicThroughputTestEnabled;
    public final int periodicThroughputFrequency;
    public final int periodicThroughputRandomizationFactor;
    public final boolean periodicServerResponseTestEnabled;
    public final int serverResponseTestFrequency;
    public final int serverResponseRandomizationFactor;
    public final boolean serverResponseTestOverCellularEnabled;
    public final boolean throughputOverCellularEnabled;
    public final boolean throughputOverWifiEnabled;
    public final boolean serverResponseTestOverWifiEnabled;
    public final boolean exportingLogsWithData;
    public final boolean qosTestOnConnectivityChangeEnabled;
    public final boolean qosTestOnLocationChangeEnabled;
    public final boolean passiveModeEnabled;
    public final boolean periodicPassiveTestEnabled;
    public final int periodicPassiveTestFrequency;
    public final int periodicPassiveTestRandomizationFactor;
    public final long minPassiveTestDelta;
    public final long minResponseTestDelta;
    public final int minCellularThroughputTestDelta;
    public final int minWifiThroughputTestDelta;
    public final boolean backgroundCollectionTurnedOff;
    public final int connectivityQoSTestDelta;
    public final int dltpPostDelay;
    public final int ultpPostDelay;
    public final int srPostDelay;
    public final boolean dltpDiagnosticEnabled;
    public final boolean ultpDiagnosticEnabled;
    public final int locationUpdateDistance;
    public final int locationUpdateTime;
    public final int locationPassiveUpdateTime;
    public final int locationBackgroundUpdateTime;
    /**
     * Rebuilt from the stored integer priority with LocationPriority.fromPriority, because
     * applyConfiguration stores only the number.
     */
    public final LocationPriority locationRequestType;
    public final int minimumLocationAge;
    public final int minimumLocationAccuracy;
    public final int minimumHailLocationAge;
    public final int minimumHailLocationAccuracy;
    public final boolean useLocationAvailabilityFlag;
    public final boolean useLocationAvailabilityFlagHail;
    public final boolean runTestsOnPassiveLocationUpdate;
    public final int locationTestTimeDelta;
    public final int locationServerResponseTestDelta;
    public final int locationThroughputTestDelta;
    public final boolean secondaryCellInfoEnabled;
    public final boolean secondaryCellInfoOnPassive;
    public final long secondaryCellTimeDelta;
    public final boolean collectOnlyRegisteredCells;
    public final boolean allowNullCellIdentifierInserts;
    public final boolean informationElementsEnabled;
    public final int informationElementsCount;
    public final int informationElementsByteLimit;
    public final boolean serviceStateWifiEnabled;
    public final boolean serviceStateCellularEnabled;
    public final boolean secondaryCellChangeTriggerEnabled;
    public final boolean icmpTestEnabled;
    public final boolean tracerouteEnabled;
    public final String icmpTestUrl;
    public final int icmpTestCount;
    public final int icmpTestSize;
    public final int icmpTestPeriod;
    public final String icmpTestArguments;
    /**
     * Hosts taken from the icmpTestUrl of each object in the stored server array. The list is
     * empty when no servers are stored or when the stored text cannot be parsed.
     */
    public final ArrayList icmpTestServers;
    public final long icmpTimeout;
    public final int tracerouteMaxHopCount;
    public final int tracerouteNodeTimeout;
    public final int tracerouteTestPeriod;
    public final int tracerouteTestTimeout;
    public final int tracerouteTestCount;
    public final int tracerouteFirstHopCellular;
    public final int tracerouteFirstHopWifi;
    public final String tracerouteIpv4Mask;
    public final String tracerouteIpv6Mask;
    public final int tracerouteIpMaskCount;
    /**
     * True only when the ExoPlayer version check passes and the DASH class probe completes.
     * hlsVideoSupported follows the same rule for HLS.
     */
    public final boolean dashVideoSupported;
    public final boolean hlsVideoSupported;
    public final boolean videoTestOnConnectivityChangeEnabled;
    public final boolean videoTestOverCellularEnabled;
    public final boolean videoTestOverWifiEnabled;
    public final boolean periodicVideoTestEnabled;
    public final int periodicVideoTestFrequency;
    /**
     * The parsed video test list, or Constants3.DEFAULT_VIDEO_TESTS when the stored text parses to
     * an empty array or cannot be parsed.
     */
    public final ArrayList videoTests;
    public final int connectivityVideoTestDelta;
    public final int minVideoCellularTestDelta;
    public final int minVideoWifiTestDelta;
    /**
     * Each of the four monthly quotas is 60000000 when ConfigPreferences holds no value for it.
     */
    public final long monthlyCellularQuota;
    public final long monthlyWifiQuota;
    public final long videoMonthlyCellularQuota;
    public final long videoMonthlyWifiQuota;
    /**
     * Falls back to a built-in reporting address when ConfigPreferences holds no value or an empty
     * one.
     */
    public final String connectionChangeReportingUrl;
    public final boolean connectionChangeReportingEnabled;
    public final boolean connectionChangeReportingCellular;
    /**
     * The stored value multiplied by 1000, or 0 when the value is absent.
     * connectionChangeReportingCellDelta and both foreground variants are treated the same way.
     */
    public final int connectionChangeReportingWifiDelta;
    public final int connectionChangeReportingCellDelta;
    public final boolean stringParameterEnabled;
    public final boolean authRequired;
    public final ArrayList configListPrimary;
    public final ArrayList configListSecondary;
    public final String videoLinkRetrievalUrl;
    /**
     * The dev_config_1 string, or a fixed marker string when that key is unset.
     */
    public final String developerConfig;
    public final boolean sessionTagEnabled;
    public final long floorInstallSeconds;
    /**
     * A test built from the top-level settings with the id default. Every dynamic test starts from
     * its values and overrides only what its own JSON supplies.
     */
    public final DynamicTestConfig defaultTestConfig;
    /**
     * Tests parsed from d_test_0. Constants3.DEFAULT_DYNAMIC_TESTS is used instead when that text
     * is empty, parses to an empty array, or fails to parse.
     */
    public final ArrayList dynamicTests;
    /**
     * Foreground variants. Each reads its own f_test key and falls back to the stored value of its
     * background counterpart when that key was never written.
     */
    public final int foregroundConnectivityQoSTestDelta;
    public final int foregroundConnectivityVideoTestDelta;
    public final int foregroundLocationServerResponseTestDelta;
    public final int foregroundLocationThroughputTestDelta;
    public final int foregroundLocationTestTimeDelta;
    public final long foregroundMinPassiveTestDelta;
    public final long foregroundMinResponseTestDelta;
    public final int foregroundMinCellularThroughputTestDelta;
    public final int foregroundMinWifiThroughputTestDelta;
    public final int foregroundMinVideoCellularTestDelta;
    public final int foregroundMinVideoWifiTestDelta;
    public final int foregroundConnectionChangeReportingWifiDelta;
    public final int foregroundConnectionChangeReportingCellDelta;
    public final int locationDecimalPrecision;
    public final boolean internalAddressForWifiTraceroute;
    public final boolean internalAddressForCellularTraceroute;
    /**
     * 86400 when ConfigPreferences holds no value.
     */
    public final long validTimeTolerance;
    public final boolean historicalsEnabled;
    public final int historicalSamplingPeriod;
    public final int historicalEntriesPerTechnology;
    public final int historicalTimestampRoundToSeconds;
    public final int historicalDownloadThroughputRoundToKbps;
    public final long historicalTransceivedBytesRoundToBytes;
    /**
     * Read from diag_0, which only parseDiagnosticsConfig writes, from the reportRawUDP setting.
     */
    public final boolean reportRawUdp;
    public final boolean appStandbyBucketDeltaFactorEnabled;
    public final int inclusiveFavourableAppStandbyBucket;
    /**
     * Both delta factors are parsed from stored text and are 1.0 when unset.
     */
    public final double unfavourableAppStandbyBucketDeltaFactor;
    public final double favourableAppStandbyBucketDeltaFactor;

    static {
        DEFAULT_STATE = 0;
        updateFrequency = 0L;
    }

    /**
     * Reads every setting once, so each instance is a snapshot: preferences written later by
     * applyConfiguration are seen only by a new container. All reads go through AppContext, which
     * must already hold a context. Some fields depend on others assigned earlier, such as the post
     * delays passed into defaultTestConfig, so the order of assignments matters. Beyond filling
     * fields, the constructor overwrites CloseUtils.hardLimit and softLimit and can write the
     * per-network last video test times.
     */
    public ConfigurationContainer() {
        // IndexMap.getValue(1) is the value returned when the consent key was never stored.
        int consentIndex = PreferenceStore.getInt(AppContext.context, IndexMap.getValue(1),
                "TNAT_SDK_AutomationConfiguration.wasCollectionConsentGiven");
        // Only the first three values are copied, so a stored index outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException out of the constructor.
        int[] consentValues = new int[3];
        System.arraycopy(IndexMap.VALUES, 0, consentValues, 0, 3);
        collectionConsent = consentValues[consentIndex];
        collectingWifiScans = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isCollectingWifiScans()", false);
        dynamicConfigurationEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isDynamicConfigurationEnabled()",
                Constants3.DYNAMIC_CONFIGURATION_ENABLED_DEFAULT);
        periodicExportEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isPeriodicExportEnabled()", true);
        // Kept in a local because, when randomization applies below, the local is replaced by the
        // randomized value while the field keeps the configured one.
        int exportFrequency = PreferenceStore.getInt(AppContext.context, 1440,
                "TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency()");
        periodicExportTimerFrequency = exportFrequency;
        // A configured frequency of 0 skips the randomization, so randomizedExportFrequency also
        // ends up 0.
        if (periodicExportTimerFrequency != 0) {
            // Pick a random frequency within +/-50% of the configured one, never equal to it.
            double frequency = periodicExportTimerFrequency;
            double spread = 0.5 * frequency;
            int lower = (int) Math.round(frequency - spread);
            int upper = (int) Math.round(frequency + spread);
            // If rounding made both ends equal, nextInt would get 0 and throw; raising the upper
            // end by one keeps the range at least 1 wide. With 1440 the range is 720 to 2160, so
            // nextInt(1440) + 720 gives 720 to 2159.
            int bound = upper == lower ? upper + 1 : upper;
            int randomized = new Random().nextInt(bound - lower) + lower;
            // A draw equal to the configured value is bumped by one. With frequency 1: lower is
            // round(0.5) = 1 and upper is round(1.5) = 2, nextInt(1) always returns 0, so the draw
            // is 1, equal to the frequency, and the result is 2.
            exportFrequency = randomized == periodicExportTimerFrequency ? randomized + 1 : randomized;
        }
        randomizedExportFrequency = exportFrequency;
        exportingOnCellular = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isExportingOnCellular()", Constants3.EXPORT_ON_CELLULAR_DEFAULT);
        exportingOnWifi = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isExportingOnWifi()", Constants3.EXPORT_ON_WIFI_DEFAULT);
        // qos_0 holds the enableEthernetAsWiFi setting that applyConfiguration writes.
        ethernetAsWifiEnabled = PreferenceStore.getBoolean(AppContext.context, "qos_0", false);
        periodicThroughputTestEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()", true);
        periodicThroughputFrequency = PreferenceStore.getInt(AppContext.context, 300,
                "TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency()");
        // tut_test_1 and tut_test_0 hold the throughput and server response randomization factors.
        // applyConfiguration writes them from periodicThroughputTestRandomizationFactor and
        // periodicServerResponseTestRandomizationFactor.
        periodicThroughputRandomizationFactor = PreferenceStore.getInt(AppContext.context, 0,
                "tut_test_1");
        periodicServerResponseTestEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()", true);
        serverResponseTestFrequency = PreferenceStore.getInt(AppContext.context, 60,
                "TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency()");
        serverResponseRandomizationFactor = PreferenceStore.getInt(AppContext.context, 0,
                "tut_test_0");
        serverResponseTestOverCellularEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()", false);
        throughputOverCellularEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()", false);
        throughputOverWifiEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled()", false);
        serverResponseTestOverWifiEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled()", false);
        exportingLogsWithData = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isExportingLogsWithData()", Constants3.EXPORT_LOGS_WITH_DATA_DEFAULT);
        qosTestOnConnectivityChangeEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled()", true);
        qosTestOnLocationChangeEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange()",
                Constants3.QOS_TEST_ON_LOCATION_CHANGE_DEFAULT);
        passiveModeEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()", Constants3.PASSIVE_MODE_DEFAULT);
        // p_test1 to p_test3 hold the periodic passive test switch, its frequency (30 when unset)
        // and its randomization factor, taken from enablePeriodicPassiveTest and the two settings
        // named after it.
        periodicPassiveTestEnabled = PreferenceStore.getBoolean(AppContext.context, "p_test1", false);
        periodicPassiveTestFrequency = PreferenceStore.getInt(AppContext.context, 30, "p_test2");
        periodicPassiveTestRandomizationFactor = PreferenceStore.getInt(AppContext.context, 0,
                "p_test3");
        // getLong takes the default as its first argument, unlike getInt and getBoolean, which
        // take the context first.
        minPassiveTestDelta = PreferenceStore.getLong(0L, AppContext.context,
                "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()");
        minResponseTestDelta = PreferenceStore.getLong(0L, AppContext.context,
                "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()");
        // tut_test_5 and tut_test_6 come from minCellularThroughputTestDelta and
        // minWiFiThroughputTestDelta; tut_test_9 comes from turnOffBackgroundCollection.
        minCellularThroughputTestDelta = PreferenceStore.getInt(AppContext.context, 0, "tut_test_5");
        minWifiThroughputTestDelta = PreferenceStore.getInt(AppContext.context, 0, "tut_test_6");
        backgroundCollectionTurnedOff = PreferenceStore.getBoolean(AppContext.context, "tut_test_9",
                false);
        // qos_1 holds connectivityQoSTestDelta. qos_2 and qos_3, read a few lines further on, hold
        // the dltp and ultp diagnostic switches.
        connectivityQoSTestDelta = PreferenceStore.getInt(AppContext.context, 0, "qos_1");
        // tut_test_2 to tut_test_4 hold the dltp, ultp and sr post delays. They are assigned here,
        // before defaultTestConfig is built from these fields further down.
        dltpPostDelay = PreferenceStore.getInt(AppContext.context, 0, "tut_test_2");
        ultpPostDelay = PreferenceStore.getInt(AppContext.context, 0, "tut_test_3");
        srPostDelay = PreferenceStore.getInt(AppContext.context, 0, "tut_test_4");
        dltpDiagnosticEnabled = PreferenceStore.getBoolean(AppContext.context, "qos_2", false);
        ultpDiagnosticEnabled = PreferenceStore.getBoolean(AppContext.context, "qos_3", false);
        locationUpdateDistance = PreferenceStore.getInt(AppContext.context, 30,
                "TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()");
        locationUpdateTime = PreferenceStore.getInt(AppContext.context, 20,
                "TNAT_SDK_LocationConfiguration.getLocationUpdateTime()");
        locationPassiveUpdateTime = PreferenceStore.getInt(AppContext.context, 10,
                "TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime");
        // l3 holds locationBackgroundUpdateTime, which is 900 when unset.
        locationBackgroundUpdateTime = PreferenceStore.getInt(AppContext.context, 900, "l3");
        // With nothing stored, the default priority's own number is read and converted back, so
        // the result is the default LocationPriority.
        locationRequestType = LocationPriority.fromPriority(PreferenceStore.getInt(AppContext.context,
                Constants3.DEFAULT_LOCATION_PRIORITY.priority, "TNAT_SDK_LocationConfiguration.getLocationType()"));
        // loc_0 to loc_7 are read here through PreferenceStore. applyConfiguration passes the
        // matching settings to LocationStorage setters and does not write these keys through
        // PreferenceStore itself.
        minimumLocationAge = PreferenceStore.getInt(AppContext.context, 0, "loc_0");
        minimumLocationAccuracy = PreferenceStore.getInt(AppContext.context, 0, "loc_1");
        minimumHailLocationAge = PreferenceStore.getInt(AppContext.context, 0, "loc_2");
        minimumHailLocationAccuracy = PreferenceStore.getInt(AppContext.context, 0, "loc_3");
        useLocationAvailabilityFlag = PreferenceStore.getBoolean(AppContext.context, "loc_4", false);
        useLocationAvailabilityFlagHail = PreferenceStore.getBoolean(AppContext.context, "loc_5",
                false);
        runTestsOnPassiveLocationUpdate = PreferenceStore.getBoolean(AppContext.context, "loc_6",
                false);
        locationTestTimeDelta = PreferenceStore.getInt(AppContext.context, 0, "loc_7");
        // Both location test deltas default to 1, not 0, on this read and when applyConfiguration
        // writes defaults.
        locationServerResponseTestDelta = PreferenceStore.getInt(AppContext.context, 1,
                "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()");
        locationThroughputTestDelta = PreferenceStore.getInt(AppContext.context, 1,
                "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()");
        // Read into locals and not kept as fields, because they serve only to set
        // CloseUtils.hardLimit and softLimit below.
        long softFileSizeLimit = PreferenceStore.getLong(Constants3.DEFAULT_SOFT_FILE_SIZE_LIMIT,
                AppContext.context, "TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()");
        long hardFileSizeLimit = PreferenceStore.getLong(Constants3.DEFAULT_HARD_FILE_SIZE_LIMIT,
                AppContext.context, "TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()");
        // Secondary cell info defaults to on, as does sci_3 (allowNullCellIdentifierInserts);
        // sci_0, sci_2 and wv_0 default to off.
        secondaryCellInfoEnabled = PreferenceStore.getBoolean(AppContext.context,
                "TNAT_SDK_AutomationConfiguration.scInfo", true);
        secondaryCellInfoOnPassive = PreferenceStore.getBoolean(AppContext.context, "sci_0", false);
        // sci_1 (secondaryCellTimeDelta) is stored as a long by applyConfiguration, so it is read
        // with getLong.
        secondaryCellTimeDelta = PreferenceStore.getLong(0L, AppContext.context, "sci_1");
        collectOnlyRegisteredCells = PreferenceStore.getBoolean(AppContext.context, "sci_2", false);
        allowNullCellIdentifierInserts = PreferenceStore.getBoolean(AppContext.context, "sci_3",
                true);
        // wv_0 to wv_2 hold the information element switch, count and byte limit. qos_4 to qos_6
        // hold the service state Wi-Fi, service state cellular and secondary cell change trigger
        // switches.
        informationElementsEnabled = PreferenceStore.getBoolean(AppContext.context, "wv_0", false);
        informationElementsCount = PreferenceStore.getInt(AppContext.context, 0, "wv_1");
        informationElementsByteLimit = PreferenceStore.getInt(AppContext.context, 0, "wv_2");
        serviceStateWifiEnabled = PreferenceStore.getBoolean(AppContext.context, "qos_4", false);
        serviceStateCellularEnabled = PreferenceStore.getBoolean(AppContext.context, "qos_5", false);
        secondaryCellChangeTriggerEnabled = PreferenceStore.getBoolean(AppContext.context, "qos_6",
                false);
        // The hard limit is assigned and clamped first because the soft limit's upper bound below
        // is computed from the final hard limit.
        CloseUtils.hardLimit = hardFileSizeLimit;
        long hardLimitMinimum = CloseUtils.hardLimitMinimum;
        // The warning prints CloseUtils.hardLimit before it is replaced, so it shows the
        // configured value. If the minimum were 100 and 50 were stored, the log would show 50 and
        // the limit would become 100.
        if (hardFileSizeLimit < hardLimitMinimum) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUDBUtilityFunctions",
                    StringBuilderFactory.create("Hard limit ").append(CloseUtils.hardLimit).append(" less than minimum ")
                            .append(hardLimitMinimum).toString(), null);
            CloseUtils.hardLimit = hardLimitMinimum;
        } else {
            long hardLimitMaximum = CloseUtils.hardLimitMaximum;
            if (hardFileSizeLimit > hardLimitMaximum) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUDBUtilityFunctions",
                        StringBuilderFactory.create("Hard limit ").append(CloseUtils.hardLimit)
                                .append(" greater than maximum ").append(hardLimitMaximum).toString(), null);
                CloseUtils.hardLimit = hardLimitMaximum;
            }
        }
        // Only one bound is applied: a soft limit below its minimum is raised to that minimum, and
        // the upper bound is then not checked.
        CloseUtils.softLimit = softFileSizeLimit;
        long softLimitMinimum = CloseUtils.softLimitMinimum;
        if (softFileSizeLimit < softLimitMinimum) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUDBUtilityFunctions",
                    StringBuilderFactory.create("Soft limit ").append(CloseUtils.softLimit).append(" less than minimum ")
                            .append(softLimitMinimum).toString(), null);
            CloseUtils.softLimit = softLimitMinimum;
        } else {
            // The cap is the smaller of softLimitMaximum and the clamped hard limit minus
            // softLimitMargin. With hardLimit 1000, margin 200 and softLimitMaximum 900, the cap
            // is 800, so a stored 850 is lowered to 800.
            long belowHardLimit = CloseUtils.hardLimit - CloseUtils.softLimitMargin;
            long softLimitMaximum = Math.min(CloseUtils.softLimitMaximum, belowHardLimit);
            if (CloseUtils.softLimit > softLimitMaximum) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUDBUtilityFunctions",
                        StringBuilderFactory.create("Soft limit ").append(CloseUtils.softLimit)
                                .append(" greater than maximum ").append(softLimitMaximum).toString(), null);
                CloseUtils.softLimit = softLimitMaximum;
            }
        }
        // ICMP testing defaults to on and traceroute to off; applyConfiguration writes the same
        // defaults when these settings are absent.
        icmpTestEnabled = PreferenceStore.getBoolean(AppContext.context, "i_test1", true);
        tracerouteEnabled = PreferenceStore.getBoolean(AppContext.context, "i_test9", false);
        // The fallback host here is the same one applyConfiguration writes when no icmpTestUrl is
        // sent.
        icmpTestUrl = PreferenceStore.getString(AppContext.context, "i_test2", "www.google.com");
        icmpTestCount = PreferenceStore.getInt(AppContext.context, 5, "i_test3");
        icmpTestSize = PreferenceStore.getInt(AppContext.context, 56, "i_test4");
        icmpTestPeriod = PreferenceStore.getInt(AppContext.context, 1000, "i_test5_1");
        // An empty string means no extra ICMP arguments.
        icmpTestArguments = PreferenceStore.getString(AppContext.context, "i_test6", "");
        // i_test7 holds the icmpTestServers array as JSON text, or an empty string, exactly as
        // applyConfiguration wrote it.
        String icmpServersJson = PreferenceStore.getString(AppContext.context, "i_test7", "");
        ArrayList icmpServerList;
        // The labeled block lets a successful parse break out with its list. An empty string, or
        // any parse error, falls through to the empty list at the end of the block.
        icmpServers: {
            if (icmpServersJson.length() != 0) {
                try {
                    JSONArray array = new JSONArray(icmpServersJson);
                    icmpServerList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws when an element is not an object. That abandons the
                        // whole list, which then ends up empty, not only that element.
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Objects without icmpTestUrl are skipped, so a two-element array whose
                        // second object lacks that key yields a one-entry list.
                        if (jsonObject != null && jsonObject.has("icmpTestUrl")) {
                            icmpServerList.add(jsonObject.getString("icmpTestUrl"));
                        }
                    }
                    break icmpServers;
                } catch (Exception e) {
                    AppLog.logException("TNAT_SDK_AutomationConfiguration", "Error retrieving icmp server list.", e);
                }
            }
            icmpServerList = new ArrayList<>();
        }
        icmpTestServers = icmpServerList;
        // i_test8 (icmpTimeout) is a long, 10 when unset.
        icmpTimeout = PreferenceStore.getLong(10L, AppContext.context, "i_test8");
        // i_test11 holds the max hop count and i_test10 the node timeout; the key numbers do not
        // follow the field order.
        tracerouteMaxHopCount = PreferenceStore.getInt(AppContext.context, 30, "i_test11");
        tracerouteNodeTimeout = PreferenceStore.getInt(AppContext.context, 5, "i_test10");
        tracerouteTestPeriod = PreferenceStore.getInt(AppContext.context, 200, "i_test12");
        tracerouteTestTimeout = PreferenceStore.getInt(AppContext.context, 60, "i_test13");
        tracerouteTestCount = PreferenceStore.getInt(AppContext.context, 3, "i_test14");
        // The first traceroute hop for cellular (i_test16) and for Wi-Fi (i_test17) both default
        // to 1.
        tracerouteFirstHopCellular = PreferenceStore.getInt(AppContext.context, 1, "i_test16");
        tracerouteFirstHopWifi = PreferenceStore.getInt(AppContext.context, 1, "i_test17");
        // Masks are stored as text. The IPv4 default is a full dotted mask and the IPv6 default is
        // the prefix form /128.
        tracerouteIpv4Mask = PreferenceStore.getString(AppContext.context, "i_test18",
                "255.255.255.255");
        tracerouteIpv6Mask = PreferenceStore.getString(AppContext.context, "i_test19", "/128");
        tracerouteIpMaskCount = PreferenceStore.getInt(AppContext.context, 0, "i_test20");
        // Video tests need ExoPlayer 2.9 or newer.
        boolean exoPlayerSupported;
        try {
            // Two specific marker strings mean that no usable version was found and give false.
            // Any other value must split into at least two numeric dot-separated parts; otherwise
            // the exception handler gives false.
            String exoPlayerVersion = TUUtilityFunctions.getExoPlayerVersion();
            if (!exoPlayerVersion.equals("-16384") && !exoPlayerVersion.equals("-32768")) {
                String[] versionParts = exoPlayerVersion.split("\\.");
                // Both the major and the minor part are tested. For example 2.11.0 splits into 2,
                // 11 and 0, and 2 >= 2 and 11 >= 9 gives true, while 2.8.4 gives false.
                exoPlayerSupported = Integer.parseInt(versionParts[0]) >= 2 && Integer.parseInt(versionParts[1]) >= 9;
            } else {
                exoPlayerSupported = false;
            }
        } catch (Exception e) {
            exoPlayerSupported = false;
        }
        boolean dashSupported;
        if (exoPlayerSupported) {
            // Reading a static member of DashMediaSource inside try serves as a probe that the
            // class can be used; the value read is discarded.
            boolean dashAvailable = false;
            try {
                String defaultMediaId = DashMediaSource.DEFAULT_MEDIA_ID;
                dashAvailable = true;
            } catch (Exception e) {
            }
            dashSupported = dashAvailable;
        } else {
            dashSupported = false;
        }
        dashVideoSupported = dashSupported;
        boolean hlsSupported;
        if (exoPlayerSupported) {
            // The same probe as for DASH, here using an HLS constant.
            boolean hlsAvailable = false;
            try {
                int metadataTypeId3 = HlsMediaSource.METADATA_TYPE_ID3;
                hlsAvailable = true;
            } catch (Exception e) {
            }
            hlsSupported = hlsAvailable;
        } else {
            hlsSupported = false;
        }
        hlsVideoSupported = hlsSupported;
        videoTestOnConnectivityChangeEnabled = PreferenceStore.getBoolean(AppContext.context,
                "v_test2", false);
        videoTestOverCellularEnabled = PreferenceStore.getBoolean(AppContext.context, "v_test4",
                false);
        videoTestOverWifiEnabled = PreferenceStore.getBoolean(AppContext.context, "v_test3", false);
        periodicVideoTestEnabled = PreferenceStore.getBoolean(AppContext.context, "v_test12", false);
        periodicVideoTestFrequency = PreferenceStore.getInt(AppContext.context, 86400, "v_test13");
        // The default list serves twice: its toString is the fallback text when v_test6 is unset,
        // and the list itself is kept when that text parses to an empty array or fails to parse.
        ArrayList videoTestList = Constants3.DEFAULT_VIDEO_TESTS;
        String videoTestsJson = PreferenceStore.getString(AppContext.context, "v_test6",
                videoTestList.toString());
        try {
            JSONArray array = new JSONArray(videoTestsJson);
            if (array.length() != 0) {
                // The filters come from v_test10 (MCC), v_test9 (MCCMNC), v_test8 (SSID), v_test11
                // (network types, converted to integers) and v_test7 (locations). The last
                // argument is v_test14, the video stream error limit, 10 when unset.
                // applyConfiguration writes all of these keys from the video settings.
                videoTestList = TestConfigParser.parseVideoTests(array,
                        PreferenceStore.getStringList(AppContext.context, "v_test10",
                                Constants3.DEFAULT_MCC_TEST_FILTER),
                        PreferenceStore.getStringList(AppContext.context, "v_test9",
                                Constants3.DEFAULT_MCCMNC_TEST_FILTER),
                        PreferenceStore.getStringList(AppContext.context, "v_test8",
                                Constants3.DEFAULT_SSID_TEST_FILTER),
                        TUUtilityFunctions.toIntegerList(PreferenceStore.getStringList(
                                AppContext.context, "v_test11", Constants3.DEFAULT_NETWORK_TYPE_FILTER)),
                        PreferenceStore.getLocationFilters(AppContext.context, "v_test7",
                                Constants3.DEFAULT_VIDEO_LOCATION_FILTER),
                        PreferenceStore.getInt(AppContext.context, 10, "v_test14"));
            }
        } catch (Exception e) {
            AppLog.logException("TNAT_SDK_AutomationConfiguration", "Error retrieving video tests.", e);
            videoTestList = Constants3.DEFAULT_VIDEO_TESTS;
        }
        videoTests = videoTestList;
        connectivityVideoTestDelta = PreferenceStore.getInt(AppContext.context, 0, "v_test15");
        minVideoCellularTestDelta = PreferenceStore.getInt(AppContext.context, 86400, "tut_test_7");
        minVideoWifiTestDelta = PreferenceStore.getInt(AppContext.context, 86400, "tut_test_8");
        // Seeds the per-network last video test times. A stored 0 counts as never set.
        Context appContext = AppContext.getContext();
        long lastCellularVideoTest = SdkPreferences.getPrefLong(appContext, "last_vtest_cell");
        long lastWifiVideoTest = SdkPreferences.getPrefLong(appContext, "last_vtest_wifi");
        // Both keys are rewritten whenever either one is 0, so a time already stored for the other
        // network is replaced too.
        if (lastCellularVideoTest == 0L || lastWifiVideoTest == 0L) {
            // last_vtest_time is one combined time; when it is set, it is copied into both
            // per-network keys.
            long lastVideoTest = SdkPreferences.getPrefLong(appContext, "last_vtest_time");
            if (lastVideoTest == 0L) {
                // Spread the first video tests randomly over one test interval.
                long currentTimeMillis = System.currentTimeMillis();
                // nextInt(delta + 1) yields 0 to delta inclusive, so the stored time falls between
                // one full delta ago and now. With delta 86400 and an offset of 3600, the stored
                // time is now minus 82800 seconds; a delta of 0 stores the current time.
                int cellularOffset = new Random(currentTimeMillis).nextInt(minVideoCellularTestDelta + 1);
                SdkPreferences.setPrefLong(appContext, "last_vtest_cell",
                        TUUtilityFunctions.toSecondsRounded(currentTimeMillis) - minVideoCellularTestDelta
                                + cellularOffset);
                // Each network takes its own clock reading and its own Random seeded with it. When
                // both readings fall in the same millisecond and the two deltas are equal, the two
                // offsets come out the same.
                long wifiTimeMillis = System.currentTimeMillis();
                int wifiOffset = new Random(wifiTimeMillis).nextInt(minVideoWifiTestDelta + 1);
                SdkPreferences.setPrefLong(appContext, "last_vtest_wifi",
                        TUUtilityFunctions.toSecondsRounded(wifiTimeMillis) - minVideoWifiTestDelta + wifiOffset);
            } else {
                SdkPreferences.setPrefLong(appContext, "last_vtest_cell", lastVideoTest);
                SdkPreferences.setPrefLong(appContext, "last_vtest_wifi", lastVideoTest);
            }
        }
        // ConfigPreferences reports a missing long as Long.MIN_VALUE. That value becomes 60000000
        // here and for the other three quotas below.
        long cellularQuota = ConfigPreferences.getInstance(AppContext.getContext()).getLong("tutMonthlyCellularQuota");
        monthlyCellularQuota = cellularQuota == Long.MIN_VALUE ? 60000000L : cellularQuota;
        long wifiQuota = ConfigPreferences.getInstance(AppContext.getContext()).getLong("tutMonthlyWifiQuota");
        monthlyWifiQuota = wifiQuota == Long.MIN_VALUE ? 60000000L : wifiQuota;
        long videoCellularQuota = ConfigPreferences.getInstance(AppContext.getContext())
                .getLong("tutVideoTestMonthlyCellularQuota");
        videoMonthlyCellularQuota = videoCellularQuota == Long.MIN_VALUE ? 60000000L : videoCellularQuota;
        long videoWifiQuota = ConfigPreferences.getInstance(AppContext.getContext())
                .getLong("tutVideoTestMonthlyWifiQuota");
        videoMonthlyWifiQuota = videoWifiQuota != Long.MIN_VALUE ? videoWifiQuota : 60000000L;
        String reportingUrl = ConfigPreferences.getInstance(AppContext.getContext())
                .getString("tutConnectionChangeReportingUrl");
        // A null or empty value falls back to a built-in reporting address.
        connectionChangeReportingUrl = reportingUrl == null || reportingUrl.isEmpty()
                ? "https://reporting.example/" : reportingUrl;
        Boolean reportingEnabled = ConfigPreferences.getInstance(AppContext.getContext())
                .getBoolean("tutOnConnectionChangeReporting");
        // ConfigPreferences returns null for a missing boolean; connection change reporting and
        // its cellular variant then default to on.
        connectionChangeReportingEnabled = reportingEnabled == null ? Boolean.TRUE : reportingEnabled;
        Boolean reportingCellular = ConfigPreferences.getInstance(AppContext.getContext())
                .getBoolean("tutOnConnectionChangeReportingCellular");
        connectionChangeReportingCellular = reportingCellular == null ? Boolean.TRUE : reportingCellular;
        int wifiDelta = ConfigPreferences.getInstance(AppContext.getContext())
                .getInt("tutConnectionChangeReportingWiFiDelta");
        // A missing int comes back as Integer.MIN_VALUE and becomes 0. The value is then
        // multiplied by 1000, so a configured 30 is stored as 30000.
        connectionChangeReportingWifiDelta = (wifiDelta == Integer.MIN_VALUE ? 0 : wifiDelta) * 1000;
        int cellDelta = ConfigPreferences.getInstance(AppContext.getContext())
                .getInt("tutConnectionChangeReportingCellDelta");
        connectionChangeReportingCellDelta = (cellDelta == Integer.MIN_VALUE ? 0 : cellDelta) * 1000;
        Boolean stringParameter = ConfigPreferences.getInstance(AppContext.getContext())
                .getBoolean("tutEnableStringParameter");
        // The string parameter defaults to off when the configuration is silent, while
        // authentication on the next line defaults to required.
        stringParameterEnabled = stringParameter == null ? Boolean.FALSE : stringParameter;
        Boolean requiresAuth = ConfigPreferences.getInstance(AppContext.getContext()).getBoolean("tutRequiresAuth");
        authRequired = requiresAuth == null ? Boolean.TRUE : requiresAuth;
        this.configListPrimary = ConfigPreferences.getInstance(AppContext.getContext()).getPrimaryList();
        this.configListSecondary = ConfigPreferences.getInstance(AppContext.getContext()).getSecondaryList();
        String videoLinkUrl = ConfigPreferences.getInstance(AppContext.getContext())
                .getString("tutVideoLinkRetrievalUrl");
        videoLinkRetrievalUrl = videoLinkUrl == null || videoLinkUrl.isEmpty()
                ? "https://video-links.example/" : videoLinkUrl;
        String devConfig = SdkPreferences.getPrefString(AppContext.getContext(), null, "dev_config_1");
        this.developerConfig = devConfig == null ? "-16384" : devConfig;
        Boolean sessionTag = ConfigPreferences.getInstance(AppContext.getContext()).getBoolean("tutEnableSessionTag");
        this.sessionTagEnabled = sessionTag == null ? Boolean.TRUE : sessionTag;
        long floorInstall = ConfigPreferences.getInstance(AppContext.getContext()).getLong("tutFloorInstallInSeconds");
        // tutFloorInstallInSeconds is 0 when missing.
        floorInstallSeconds = floorInstall == Long.MIN_VALUE ? 0L : floorInstall;
        // QTServers holds JSON object text written by applyConfiguration, either wrapping the
        // server array under qtServers or an empty object. Null, empty or unparseable text leaves
        // the empty object created here.
        JSONObject qtServers = new JSONObject();
        String qtServersJson = SdkPreferences.getPrefString(AppContext.context, null, "QTServers");
        if (qtServersJson != null && !qtServersJson.equals("")) {
            try {
                qtServers = new JSONObject(qtServersJson);
            } catch (Exception e) {
                qtServers = new JSONObject();
            }
        }
        // The download, upload and server response URLs and the upload method come from
        // SdkPreferences keys that applyConfiguration writes with setConfigValue. Each has the
        // same built-in fallback on both sides, and the upload method falls back to PUT.
        String downloadUrl = SdkPreferences.getPrefString(AppContext.context, null, "DownloadURL");
        if (downloadUrl == null) {
            downloadUrl = "https://download.example/download/testfile";
        }
        String uploadUrl = SdkPreferences.getPrefString(AppContext.context, null, "UploadURL");
        if (uploadUrl == null) {
            uploadUrl = "https://upload.example/uploadfile";
        }
        String storedUploadMethod = SdkPreferences.getPrefString(AppContext.context, null, "tut_test_13");
        String uploadMethod = storedUploadMethod == null ? "PUT" : storedUploadMethod;
        String serverResponseUrl = SdkPreferences.getPrefString(AppContext.context, null, "ServerResponseURL");
        if (serverResponseUrl == null) {
            serverResponseUrl = "response-test.example";
        }
        // Built with id default, minThroughputTestDelta 0 and monthlyQuota 0. The server response
        // packet settings and timeouts come from TTQoSSDK keys with Constants3 defaults. The last
        // three integers are tut_test_10, tut_test_11 and tut_test_12: the upload URL suffix range
        // and the download and upload monitor collection rates. parseTestSettings starts every
        // dynamic test from these values.
        defaultTestConfig = new DynamicTestConfig(
                PreferenceStore.getStringList(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMCCMNCTestFilter()", Constants3.DEFAULT_MCCMNC_TEST_FILTER),
                PreferenceStore.getStringList(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMCCCountryTestFilter()", Constants3.DEFAULT_MCC_TEST_FILTER),
                PreferenceStore.getStringList(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getSSIDTestFilter()", Constants3.DEFAULT_SSID_TEST_FILTER),
                PreferenceStore.getLocationFilters(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getLocationFilter()", Constants3.DEFAULT_LOCATION_FILTER),
                TUUtilityFunctions.toIntegerList(PreferenceStore.getStringList(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.nTYpe", Constants3.DEFAULT_NETWORK_TYPE_FILTER)),
                TTQoSTestSize.fromValue(PreferenceStore.getInt(AppContext.context,
                        Constants3.DEFAULT_THROUGHPUT_TEST_SIZE.getValue(), "TTQoSSDK.getThroughputTestSize()")),
                PreferenceStore.getInt(AppContext.context, Constants3.DEFAULT_DOWNLOAD_TIMEOUT,
                        "TTQoSSDK.getThroughputTestDownloadTimeOut()"),
                PreferenceStore.getInt(AppContext.context, Constants3.DEFAULT_UPLOAD_TIMEOUT,
                        "TTQoSSDK.getThroughputTestUploadTimeOut()"), 0, 0L,
                "default", qtServers, downloadUrl, uploadUrl, uploadMethod, serverResponseUrl,
                PreferenceStore.getInt(AppContext.context,
                        Constants3.DEFAULT_SERVER_RESPONSE_PACKET_SIZE, "TTQoSSDK.getServerResponseTestPacketSize()"),
                PreferenceStore.getInt(AppContext.context,
                        Constants3.DEFAULT_SERVER_RESPONSE_PACKET_COUNT,
                        "TTQoSSDK.getNumberOfServerResponseTestPackets()"),
                PreferenceStore.getInt(AppContext.context, Constants3.DEFAULT_SERVER_RESPONSE_TIMEOUT,
                        "TTQoSSDK.getServerResponseTestTimeOut()"),
                PreferenceStore.getInt(AppContext.context,
                        Constants3.DEFAULT_SERVER_RESPONSE_PACKET_DELAY,
                        "TTQoSSDK.getServerResponseTestDelayBetweenPackets()"),
                dltpPostDelay, ultpPostDelay, this.srPostDelay,
                PreferenceStore.getInt(AppContext.context, 0, "tut_test_10"),
                PreferenceStore.getInt(AppContext.context, 0, "tut_test_11"),
                PreferenceStore.getInt(AppContext.context, 0, "tut_test_12"));
        // d_test_0 holds the dynamic test list as JSON text, kept by updateQoSTestPreferences.
        // When it is unset, the text of the default list is parsed instead.
        String dynamicTestsJson = PreferenceStore.getString(AppContext.context, "d_test_0",
                Constants3.DEFAULT_DYNAMIC_TESTS.toString());
        ArrayList dynamicTestList;
        // A parsed list is kept only when the text is non-empty and the array has at least one
        // element; otherwise, or on any exception, the default list is used. A non-empty array
        // whose entries all yield null still produces an empty list, not the default.
        parsedDynamicTests: {
            try {
                if (dynamicTestsJson.length() > 0) {
                    JSONArray array = new JSONArray(dynamicTestsJson);
                    if (array.length() > 0) {
                        dynamicTestList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // The id is the hash of the entry's JSON text as a decimal string.
                            // Identical entry text always gives the same id, and changed text
                            // gives a new id unless the hashes collide.
                            DynamicTestConfig testConfig = parseTestSettings(jsonObject,
                                    String.valueOf(jsonObject.toString().hashCode()), defaultTestConfig);
                            if (testConfig != null) {
                                dynamicTestList.add(testConfig);
                            }
                        }
                        break parsedDynamicTests;
                    }
                }
            } catch (Exception e) {
                AppLog.logException("DynamicTest", "Error parsing dynamic configuration in list", e);
            }
            dynamicTestList = Constants3.DEFAULT_DYNAMIC_TESTS;
        }
        dynamicTests = dynamicTestList;
        // The f_test fallback is the background key read again here, not the field.
        // applyConfiguration writes every f_test key on each successful run, copying the
        // background value when no override is sent, so the fallback matters only where an f_test
        // key was never written.
        foregroundConnectivityQoSTestDelta = PreferenceStore.getInt(AppContext.context,
                PreferenceStore.getInt(AppContext.context, 0, "qos_1"), "f_test1");
        foregroundConnectivityVideoTestDelta = PreferenceStore.getInt(AppContext.context,
                PreferenceStore.getInt(AppContext.context, 0, "v_test15"), "f_test2");
        foregroundLocationServerResponseTestDelta = PreferenceStore.getInt(AppContext.context,
                PreferenceStore.getInt(AppContext.context, 1,
                        "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()"), "f_test3");
        foregroundLocationThroughputTestDelta = PreferenceStore.getInt(AppContext.context,
                PreferenceStore.getInt(AppContext.context, 1,
                        "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()"), "f_test4");
        foregroundLocationTestTimeDelta = PreferenceStore.getInt(AppContext.context,
                PreferenceStore.getInt(AppContext.context, 0, "loc_7"), "f_test5");
        foregroundMinPassiveTestDelta = PreferenceStore.getLong(
                PreferenceStore.getLong(0L, AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()"), AppContext.context, "f_test6");
        foregroundMinResponseTestDelta = PreferenceStore.getLong(
                PreferenceStore.getLong(0L, AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()"), AppContext.context, "f_test7");
        foregroundMinCellularThroughputTestDelta = PreferenceStore.getInt(AppContext.context,
                PreferenceStore.getInt(AppContext.context, 0, "tut_test_5"), "f_test8");
        foregroundMinWifiThroughputTestDelta = PreferenceStore.getInt(AppContext.context,
                PreferenceStore.getInt(AppContext.context, 0, "tut_test_6"), "f_test9");
        this.foregroundMinVideoCellularTestDelta = PreferenceStore.getInt(AppContext.context,
                PreferenceStore.getInt(AppContext.context, 86400, "tut_test_7"), "f_test10");
        foregroundMinVideoWifiTestDelta = PreferenceStore.getInt(AppContext.context,
                PreferenceStore.getInt(AppContext.context, 86400, "tut_test_8"), "f_test11");
        // Foreground connection change deltas come from getForegroundInt and get the same
        // treatment as the background ones: a missing value becomes 0, and the result is
        // multiplied by 1000.
        int foregroundWifiDelta = ConfigPreferences.getInstance(AppContext.getContext())
                .getForegroundInt("tutConnectionChangeReportingWiFiDelta");
        foregroundConnectionChangeReportingWifiDelta =
                (foregroundWifiDelta == Integer.MIN_VALUE ? 0 : foregroundWifiDelta) * 1000;
        int foregroundCellDelta = ConfigPreferences.getInstance(AppContext.getContext())
                .getForegroundInt("tutConnectionChangeReportingCellDelta");
        foregroundConnectionChangeReportingCellDelta =
                (foregroundCellDelta == Integer.MIN_VALUE ? 0 : foregroundCellDelta) * 1000;
        locationDecimalPrecision = ConfigPreferences.getInstance(AppContext.getContext())
                .getInt("tutLocationDecimalPrecision");
        Boolean wifiTracerouteInternal = ConfigPreferences.getInstance(AppContext.getContext())
                .getBoolean("tutEnableInternalAddressForWifiTraceroute");
        // Use of the internal address for traceroute defaults to off, for Wi-Fi here and for
        // cellular below.
        internalAddressForWifiTraceroute = wifiTracerouteInternal == null ? false
                : wifiTracerouteInternal.booleanValue();
        Boolean cellularTracerouteInternal = ConfigPreferences.getInstance(AppContext.getContext())
                .getBoolean("tutEnableInternalAddressForCellularTraceroute");
        internalAddressForCellularTraceroute = cellularTracerouteInternal == null ? false
                : cellularTracerouteInternal.booleanValue();
        long timeTolerance = ConfigPreferences.getInstance(AppContext.getContext()).getLong("tutValidTimeTolerance");
        // 86400 when ConfigPreferences holds no value.
        this.validTimeTolerance = timeTolerance == Long.MIN_VALUE ? 86400L : timeTolerance;
        // t_test1 to t_test6 hold the historicals switch and the five values from the historical
        // config. The defaults here (30, 2, 86400, 200 and 104857600) are the ones
        // applyConfiguration writes when values are absent.
        this.historicalsEnabled = PreferenceStore.getBoolean(AppContext.context, "t_test1", false);
        historicalSamplingPeriod = PreferenceStore.getInt(AppContext.context, 30, "t_test2");
        historicalEntriesPerTechnology = PreferenceStore.getInt(AppContext.context, 2, "t_test3");
        historicalTimestampRoundToSeconds = PreferenceStore.getInt(AppContext.context, 86400,
                "t_test4");
        historicalDownloadThroughputRoundToKbps = PreferenceStore.getInt(AppContext.context, 200,
                "t_test5");
        historicalTransceivedBytesRoundToBytes = PreferenceStore.getLong(104857600L,
                AppContext.context, "t_test6");
        // diag_0 is written in this class only by parseDiagnosticsConfig.
        reportRawUdp = PreferenceStore.getBoolean(AppContext.context, "diag_0", false);
        appStandbyBucketDeltaFactorEnabled = PreferenceStore.getBoolean(AppContext.context, "asb_0",
                false);
        // asb_1 holds inclusiveFavourableAppStandByBucket, 30 when unset.
        inclusiveFavourableAppStandbyBucket = PreferenceStore.getInt(AppContext.context, 30, "asb_1");
        // Stored as text. applyConfiguration writes String.valueOf of a parsed double, so the
        // stored text parses back here. Text that is not a number makes Double.valueOf throw out
        // of the constructor.
        unfavourableAppStandbyBucketDeltaFactor = Double.valueOf(
                PreferenceStore.getString(AppContext.context, "asb_2", String.valueOf(1.0)));
        favourableAppStandbyBucketDeltaFactor = Double.valueOf(
                PreferenceStore.getString(AppContext.context, "asb_3", String.valueOf(1.0)));
    }

    /**
     * Returns the process-wide DscUpdateManager kept in AppContext, creating and storing one on
     * first use. When refreshIfExpired is set and the current time is past the manager's expiry
     * time, it asks the manager to refresh, passing forceRefresh on; the manager is returned
     * either way. refreshConfiguration passes false for both flags, so calls from there never
     * refresh.
     */
    public static DscUpdateManager getContainer(Context context, boolean refreshIfExpired, boolean forceRefresh) {
        DscUpdateManager manager = AppContext.dscUpdateManager;
        if (manager == null) {
            manager = new DscUpdateManager(context);
            AppContext.dscUpdateManager = manager;
        }
        // Date.after is strict, so a refresh happens only once the current time is later than the
        // expiry time, not when they are equal.
        if (refreshIfExpired && new Date().after(manager.getExpiryTime())) {
            manager.refreshConfiguration(forceRefresh);
        }
        return manager;
    }

    /**
     * Builds one dynamic test from an entry whose conditions and config are nested objects that
     * jsonToMap has turned into text. Every value starts from defaults: conditions may replace the
     * filters, minThroughputTestDelta and tutMonthlyQuota, and config may replace the throughput,
     * server response, URL and monitoring values. The three post delays always come from defaults.
     * Returns null when both parts are exactly {} or when any lookup or parse fails, and the
     * constructor then drops the entry.
     */
    public static DynamicTestConfig parseTestSettings(JSONObject object, String id, DynamicTestConfig defaults) {
        String conditions;
        String config;
        try {
            HashMap map = jsonToMap(object);
            conditions = (String) map.get("conditions");
            config = (String) map.get("config");
            // Only the literal text {} in both parts skips the entry. An entry that lacks one or
            // both keys still produces a test from the defaults plus whatever overrides it
            // carries.
            if (config != null && conditions != null && config.equals("{}") && conditions.equals("{}")) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        ArrayList networkTypeFilter = defaults.networkTypeFilter;
        long monthlyQuota = defaults.monthlyQuota;
        long minThroughputTestDelta = defaults.minThroughputTestDelta;
        ArrayList locationFilter = defaults.locationFilter;
        ArrayList ssidTestFilter = defaults.ssidTestFilter;
        ArrayList mccTestFilter = defaults.mccTestFilter;
        ArrayList mccMncTestFilter = defaults.mccMncTestFilter;
        JSONObject qtServersHolder;
        try {
            // A missing conditions string leaves every filter, the throughput delta and the quota
            // at their default values.
            if (conditions != null) {
                JSONObject conditionsObject = new JSONObject(conditions);
                if (conditionsObject.has("mccmncTestFilter")) {
                    // Each filter present in conditions replaces the default list outright; lists
                    // are never merged. An mccTestFilter with one entry leaves the test with
                    // exactly that one MCC.
                    mccMncTestFilter = TUUtilityFunctions.jsonArrayToStringList(
                            conditionsObject.getJSONArray("mccmncTestFilter"));
                }
                if (conditionsObject.has("mccTestFilter")) {
                    mccTestFilter = TUUtilityFunctions.jsonArrayToStringList(
                            conditionsObject.getJSONArray("mccTestFilter"));
                }
                if (conditionsObject.has("ssidTestFilter")) {
                    ssidTestFilter = TUUtilityFunctions.jsonArrayToStringList(
                            conditionsObject.getJSONArray("ssidTestFilter"));
                }
                if (conditionsObject.has("locationFilter")) {
                    locationFilter = TUUtilityFunctions.parseLocationFilters(
                            conditionsObject.getJSONArray("locationFilter"));
                }
                networkTypeFilter = conditionsObject.has("networkTypeFilter")
                        ? TUUtilityFunctions.jsonArrayToIntList(conditionsObject.getJSONArray("networkTypeFilter"))
                        : networkTypeFilter;
                if (conditionsObject.has("minThroughputTestDelta")) {
                    minThroughputTestDelta = conditionsObject.getLong("minThroughputTestDelta");
                }
                // Inside conditions the quota key is tutMonthlyQuota, the same name as the
                // top-level quota keys, not monthlyQuota.
                monthlyQuota = conditionsObject.has("tutMonthlyQuota") ? conditionsObject.getLong("tutMonthlyQuota")
                        : monthlyQuota;
            }
            // A fresh holder means a qtServers override builds a new object and never modifies
            // defaults.qtServers, which every test built from these defaults shares.
            qtServersHolder = new JSONObject();
        } catch (Exception e) {
            return null;
        }
        int uploadMonitorCollectionRate = defaults.uploadMonitorCollectionRate;
        int downloadMonitorCollectionRate = defaults.downloadMonitorCollectionRate;
        int uploadUrlSuffixRange = defaults.uploadUrlSuffixRange;
        int packetDelay = defaults.serverResponseTestPacketDelay;
        int packetCount = defaults.serverResponseTestPacketCount;
        int packetSize = defaults.serverResponseTestPacketSize;
        String serverResponseUrl = defaults.serverResponseUrl;
        String uploadHttpMethod = defaults.uploadHttpMethod;
        String uploadUrl = defaults.uploadUrl;
        String downloadUrl = defaults.downloadUrl;
        JSONObject qtServers = defaults.qtServers;
        int uploadTimeout = defaults.uploadTimeout;
        int downloadTimeout = defaults.downloadTimeout;
        TTQoSTestSize throughputTestSize = defaults.throughputTestSize;
        try {
            // Declared without a value because both branches below assign it, from config or from
            // defaults.
            int serverResponseTestTimeout;
            if (config != null) {
                JSONObject configObject = new JSONObject(config);
                if (configObject.has("throughputTestSize")) {
                    throughputTestSize = TTQoSTestSize.fromValue(configObject.getInt("throughputTestSize"));
                }
                if (configObject.has("throughputTestDownloadTimeout")) {
                    downloadTimeout = configObject.getInt("throughputTestDownloadTimeout");
                }
                if (configObject.has("throughputTestUploadTimeout")) {
                    uploadTimeout = configObject.getInt("throughputTestUploadTimeout");
                }
                JSONArray jsonArray;
                if (configObject.has("qtServers")) {
                    jsonArray = configObject.getJSONArray("qtServers");
                } else {
                    jsonArray = null;
                }
                if (jsonArray != null) {
                    // put returns the holder itself, so the override replaces the default servers
                    // entirely. The result has the same shape as the object the constructor parses
                    // from QTServers.
                    qtServers = qtServersHolder.put("qtServers", jsonArray);
                }
                downloadUrl = configObject.has("downloadThroughputTestUrl")
                        ? configObject.getString("downloadThroughputTestUrl") : downloadUrl;
                uploadUrl = configObject.has("uploadThroughputTestUrl")
                        ? configObject.getString("uploadThroughputTestUrl") : uploadUrl;
                uploadHttpMethod = configObject.has("uploadHttpMethod") ? configObject.getString("uploadHttpMethod")
                        : uploadHttpMethod;
                // The suffix range and the two monitor collection rates override the values the
                // default test took from tut_test_10 to tut_test_12.
                uploadUrlSuffixRange = configObject.has("uploadThroughputTestUrlSuffixRange")
                        ? configObject.getInt("uploadThroughputTestUrlSuffixRange") : uploadUrlSuffixRange;
                serverResponseUrl = configObject.has("qosServerResponseTestUrl")
                        ? configObject.getString("qosServerResponseTestUrl") : serverResponseUrl;
                packetSize = configObject.has("serverResponseTestPacketSize")
                        ? configObject.getInt("serverResponseTestPacketSize") : packetSize;
                packetCount = configObject.has("numberOfServerResponseTestPackets")
                        ? configObject.getInt("numberOfServerResponseTestPackets") : packetCount;
                serverResponseTestTimeout = configObject.has("serverResponseTestTimeout")
                        ? configObject.getInt("serverResponseTestTimeout") : defaults.serverResponseTestTimeout;
                packetDelay = configObject.has("serverResponseTestPacketDelay")
                        ? configObject.getInt("serverResponseTestPacketDelay") : packetDelay;
                downloadMonitorCollectionRate = configObject.has("downloadMonitorCollectionRate")
                        ? configObject.getInt("downloadMonitorCollectionRate") : downloadMonitorCollectionRate;
                uploadMonitorCollectionRate = configObject.has("uploadMonitorCollectionRate")
                        ? configObject.getInt("uploadMonitorCollectionRate") : uploadMonitorCollectionRate;
            } else {
                serverResponseTestTimeout = defaults.serverResponseTestTimeout;
            }
            // The order of the arguments matters. networkTypeFilter, the test size and the two
            // timeouts come first, then minThroughputTestDelta before monthlyQuota and the id; the
            // constructor's default test passes 0 and 0L in those two slots.
            return new DynamicTestConfig(mccMncTestFilter, mccTestFilter, ssidTestFilter, locationFilter,
                    networkTypeFilter, throughputTestSize, downloadTimeout, uploadTimeout, minThroughputTestDelta,
                    monthlyQuota, id, qtServers, downloadUrl, uploadUrl, uploadHttpMethod, serverResponseUrl,
                    packetSize, packetCount, serverResponseTestTimeout, packetDelay, defaults.dltpPostDelay,
                    defaults.ultpPostDelay, defaults.srPostDelay, uploadUrlSuffixRange, downloadMonitorCollectionRate,
                    uploadMonitorCollectionRate);
        } catch (Exception e) {
        }
        // Reached when anything in config fails, for example a throughputTestDownloadTimeout that
        // is not an integer; the entry then yields null.
        return null;
    }

    /**
     * Returns one payload from the manager's store, looked up by a key such as meta or nat, as a
     * map of its top-level keys to string values. The read holds DscUpdateManager.fileLock, so it
     * is serialized with other code that synchronizes on that lock. A null or empty payload gives
     * null. Unparseable JSON is logged and also gives null, so callers cannot tell a missing
     * payload from a broken one.
     */
    public static HashMap getDeploymentConfig(DscUpdateManager manager, String key) {
        try {
            String value;
            synchronized (DscUpdateManager.fileLock) {
                value = manager.payloadStore.get(key);
            }
            if (value != null && !value.equals("")) {
                return jsonToMap(new JSONObject(value));
            }
            return null;
        } catch (Exception e) {
            AppLog.logException("TNAT_SDK_ConfigurationContainer", "get configuration for deployment  error1   ", e);
            return null;
        }
    }

    /**
     * Copies each top-level key with getString. In org.json that call turns numbers, booleans,
     * nested objects and arrays into their text and JSON null into the text null. Every value in
     * the map is therefore a String, which is why callers can cast the values to String, and any
     * nested structure has to be parsed again.
     */
    public static HashMap jsonToMap(JSONObject object) throws JSONException {
        HashMap map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    /**
     * Applies the meta and nat payloads the manager holds now, nat settings first and then meta
     * scheduling. initial is inverted into reschedule, so the initial call records updateFrequency
     * without restarting periodic updates. Errors from either step are logged here, including the
     * RuntimeExceptions that applyNatConfiguration rethrows, and the broadcast below is sent in
     * every case.
     */
    public static void refreshConfiguration(Context context, boolean initial) {
        DscUpdateManager manager = getContainer(context, false, false);
        HashMap metaConfig = getDeploymentConfig(manager, "meta");
        HashMap natConfig = getDeploymentConfig(manager, "nat");
        boolean reschedule = !initial;
        try {
            if (natConfig != null) {
                applyNatConfiguration(natConfig);
            }
            if (metaConfig != null) {
                applyMetaConfiguration(metaConfig, manager, reschedule);
            }
        } catch (Exception e) {
            AppLog.logAtLevel(LogLevel.ERROR.low, "TNAT_SDK_ConfigurationContainer",
                    "Error in setUpNATConfiguration()", e);
        }
        Intent intent = new Intent();
        intent.setAction("NAT_2");
        intent.putExtra("NAT_3", true);
        // NAT_3 is always true; the broadcast does not report whether either payload was present
        // or applied.
        LocalBroadcaster.getInstance(AppContext.context).sendBroadcast(intent);
    }

    /**
     * Stores reportRawUDP from the diagnostics JSON under diag_0, which the constructor reads into
     * reportRawUdp. A missing key stores false. Boolean.parseBoolean accepts only true in any
     * letter case, so text such as 1 also stores false. Text that is not a JSON object is logged
     * as a warning and leaves diag_0 as it was.
     */
    public static void parseDiagnosticsConfig(String diagnostics) {
        try {
            String reportRawUdp = (String) jsonToMap(new JSONObject(diagnostics)).get("reportRawUDP");
            if (reportRawUdp != null) {
                boolean enabled = Boolean.parseBoolean(reportRawUdp);
                PreferenceStore.putBoolean(AppContext.context, "diag_0", enabled);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "diag_0", false);
            }
        } catch (JSONException e) {
            AppLog.logWarning("TNAT_SDK_ConfigurationContainer",
                    StringBuilderFactory.create("JSONException parsing diagnostics config: ").append(e.getMessage())
                            .toString());
        } catch (Exception e) {
            AppLog.logWarning("TNAT_SDK_ConfigurationContainer",
                    StringBuilderFactory.create("Exception parsing diagnostics config: ").append(e.getMessage())
                            .toString());
        }
    }

    /**
     * Stores a new dynamic test configuration under d_test_0 and clears per-test quota state that
     * no longer applies, judged by the config ids extracted from both texts. ArrayList.equals is
     * order-sensitive, so the same ids in another order count as a change, while new text with the
     * same ids in the same order is not written. Per-test state lives in the TUQoSTestsV2 file
     * under the prefixes TestSizeQuotaStartTime:, TestSizeLastTestTime: and TestSizeCurrentQuota:
     * followed by the id.
     */
    public static void updateQoSTestPreferences(String currentConfig, String newConfig) {
        ArrayList currentIds = TUUtilityFunctions.getConfigIds(currentConfig);
        ArrayList newIds = TUUtilityFunctions.getConfigIds(newConfig);
        if (newIds.equals(currentIds)) {
            return;
        }
        // The first configuration has nothing to clean up, so the new text is simply stored.
        if (newIds.size() > 0 && currentIds.size() == 0) {
            PreferenceStore.putString(AppContext.context, "d_test_0", newConfig);
        } else if (newIds.size() == 0 && currentIds.size() > 0) {
            String defaultTests = Constants3.DEFAULT_DYNAMIC_TESTS.toString();
            PreferenceStore.putString(AppContext.context, "d_test_0", defaultTests);
            // With a null context the clearing is skipped, but the default text has already been
            // stored.
            Context context = AppContext.context;
            if (context != null) {
                try {
                    // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the clear is
                    // on disk before this method returns.
                    SharedPreferences.Editor editor = context.getSharedPreferences("TUQoSTestsV2", 0).edit();
                    editor.clear();
                    editor.commit();
                } catch (Exception e) {
                    AppLog.errorOccurred = true;
                    AppLog.logException("TNAT_SDK_QoSTEST_Preference", "Error clearing the QOS Test Preferences", e);
                }
            }
        } else if (newIds.size() > 0) {
            currentIds.removeAll(newIds);
            for (String removedId : (ArrayList<String>) currentIds) {
                Context context = AppContext.context;
                String quotaStartKey = StringHelper.concatViaBuilder("TestSizeQuotaStartTime:", removedId);
                String lastTestKey = StringHelper.concatViaBuilder("TestSizeLastTestTime:", removedId);
                String currentQuotaKey = StringHelper.concatViaBuilder("TestSizeCurrentQuota:", removedId);
                // The try sits inside the loop, so a failure for one id is logged and the loop
                // moves on to the next.
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("TUQoSTestsV2", 0);
                    // Each key is removed only if it is present, and each removal has its own
                    // commit.
                    if (sharedPreferences.contains(quotaStartKey)) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.remove(quotaStartKey);
                        editor.commit();
                    }
                    if (sharedPreferences.contains(lastTestKey)) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.remove(lastTestKey);
                        editor.commit();
                    }
                    if (sharedPreferences.contains(currentQuotaKey)) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.remove(currentQuotaKey);
                        editor.commit();
                    }
                } catch (Exception e) {
                    AppLog.errorOccurred = true;
                    AppLog.logException("TNAT_SDK_QoSTEST_Preference", "Error removing preferences", e);
                }
            }
            // Stored after the cleanup, so d_test_0 reflects the new ids even when some removals
            // failed.
            PreferenceStore.putString(AppContext.context, "d_test_0", newConfig);
        }
    }

    /**
     * Takes the nat payload map, whose default entry holds the main settings as JSON text, and
     * pulls each known setting out as a string, or as a JSONArray for filters and lists, before
     * passing all of them to applyConfiguration in one call. Absent keys become null, for which
     * applyConfiguration writes defaults. dynamic and diagnostics come from the outer map, not
     * from default. RuntimeExceptions are logged and rethrown; checked exceptions such as
     * JSONException are logged and swallowed.
     */
    public static void applyNatConfiguration(HashMap map) {
        String value = "";
        try {
            // A default value that is not a String throws ClassCastException, a RuntimeException,
            // so it is logged and rethrown.
            value = (String) map.get("default");
        } catch (RuntimeException e) {
            AppLog.logException("TNAT_SDK_ConfigurationContainer", "Error in parsing configuration in parse:".concat(value),
                    e);
            throw e;
        } catch (Exception e) {
            AppLog.logException("TNAT_SDK_ConfigurationContainer", "Error in parsing configuration".concat(value), e);
            return;
        }
        // Without a default entry nothing is applied, not even defaults, so every stored
        // preference stays as it was.
        if (value == null) {
            return;
        }
        try {
            // Used two ways: settings (through jsonToMap) supplies scalar values as text, and
            // object supplies the filter arrays directly, because the map would hold only their
            // text.
            JSONObject object = new JSONObject(value);
            HashMap settings = jsonToMap(object);
            // Keys are case-sensitive and several differ in spelling from the fields, such as
            // enableQoSTestOnConnectivityChangeV2, exportOnWiFi, minWiFiThroughputTestDelta,
            // minimumHAILLocationAge and inclusiveFavourableAppStandByBucket. A misspelled key
            // reads as null, and its default is applied.
            String enableEthernetAsWifi = (String) settings.get("enableEthernetAsWiFi");
            String turnOffBackgroundCollection = (String) settings.get("turnOffBackgroundCollection");
            String enablePeriodicServerResponseTest = (String) settings.get("enablePeriodicServerResponseTest");
            String periodicServerResponseTestRandomizationFactor =
                    (String) settings.get("periodicServerResponseTestRandomizationFactor");
            String enablePeriodicThroughputTest = (String) settings.get("enablePeriodicThroughputTest");
            String periodicThroughputTestRandomizationFactor =
                    (String) settings.get("periodicThroughputTestRandomizationFactor");
            String enableQoSTestOnConnectivityChange = (String) settings.get("enableQoSTestOnConnectivityChangeV2");
            String enableQoSTestOnLocationChange = (String) settings.get("enableQoSTestOnLocationChange");
            String enableThroughputTestOverCellular = (String) settings.get("enableThroughputTestOverCellular");
            String enableServerResponseTestOverCellular = (String) settings.get("enableServerResponseTestOverCellular");
            String enableDltpDiagnostic = (String) settings.get("enableDltpDiagnosticAWS");
            String enableUltpDiagnostic = (String) settings.get("enableUltpDiagnosticAWS");
            String enableThroughputTestOverWifi = (String) settings.get("enableThroughputTestOverWifi");
            String enableServerResponseTestOverWifi = (String) settings.get("enableServerResponseTestOverWifi");
            String enablePassiveTest = (String) settings.get("enablePassiveTest");
            String enableCollectingWifiScans = (String) settings.get("enableCollectingWifiScans");
            String enableCollectingSecondaryCellInfo = (String) settings.get("enableCollectingSecondaryCellInfo");
            String enableCollectingSciOnPassive = (String) settings.get("enableCollectingSCIOnPassive");
            String secondaryCellTimeDelta = (String) settings.get("secondaryCellTimeDelta");
            String enableCollectingInformationElements = (String) settings.get("enableCollectingInformationElements");
            String informationElementsCount = (String) settings.get("informationElementsCount");
            String informationElementsByteLimit = (String) settings.get("informationElementsByteLimit");
            String enableCollectingServiceStateWifi = (String) settings.get("enableCollectingServiceStateWifi");
            String enableCollectingServiceStateCellular = (String) settings.get("enableCollectingServiceStateCellular");
            String enableCollectingSecondaryCellChangeTrigger =
                    (String) settings.get("enableCollectingSecondaryCellChangeTrigger");
            String collectOnlyRegisteredCells = (String) settings.get("collectOnlyRegisteredCells");
            String allowNullCellIdentifierInserts = (String) settings.get("allowNullCellIdentifierInserts");
            String exportOnCellular = (String) settings.get("exportOnCellular");
            String exportOnWifi = (String) settings.get("exportOnWiFi");
            String exportFrequency = (String) settings.get("exportFrequency");
            String exportErrorLogsWithData = (String) settings.get("exportErrorLogsWithData");
            String enablePeriodicPassiveTest = (String) settings.get("enablePeriodicPassiveTest");
            String periodicPassiveTestFrequency = (String) settings.get("periodicPassiveTestFrequency");
            String periodicPassiveTestRandomizationFactor =
                    (String) settings.get("periodicPassiveTestRandomizationFactor");
            // A filter key whose value is not an array makes getJSONArray throw JSONException.
            // That abandons the whole configuration, not only that filter, and nothing is applied.
            JSONArray ssidTestFilter = object.has("ssidTestFilter") ? object.getJSONArray("ssidTestFilter") : null;
            JSONArray mccmncTestFilter = object.has("mccmncTestFilter") ? object.getJSONArray("mccmncTestFilter")
                    : null;
            JSONArray mccTestFilter = object.has("mccTestFilter") ? object.getJSONArray("mccTestFilter") : null;
            JSONArray networkTypeFilter = object.has("networkTypeFilter") ? object.getJSONArray("networkTypeFilter")
                    : null;
            JSONArray locationFilter = object.has("locationFilter") ? object.getJSONArray("locationFilter") : null;
            String locationUpdateDistance = (String) settings.get("locationUpdateDistance");
            String locationUpdateTime = (String) settings.get("locationUpdateTime");
            String locationPassiveUpdateTime = (String) settings.get("locationPassiveUpdateTime");
            String locationBackgroundUpdateTime = (String) settings.get("locationBackgroundUpdateTime");
            String locationRequestType = (String) settings.get("locationRequestType");
            String locationServerResponseTestDelta = (String) settings.get("locationServerResponseTestDelta");
            String locationThroughputTestDelta = (String) settings.get("locationThroughputTestDelta");
            String minimumLocationAge = (String) settings.get("minimumLocationAge");
            String minimumLocationAccuracy = (String) settings.get("minimumLocationAccuracy");
            String minimumHailLocationAge = (String) settings.get("minimumHAILLocationAge");
            String minimumHailLocationAccuracy = (String) settings.get("minimumHAILLocationAccuracy");
            String useLocationAvailabilityFlag = (String) settings.get("useLocationAvailabilityFlag");
            String useLocationAvailabilityFlagHail = (String) settings.get("useLocationAvailabilityFlagHAIL");
            String runTestsOnPassiveLocationUpdate = (String) settings.get("runTestsOnPassiveLocationUpdate");
            String locationTestTimeDelta = (String) settings.get("locationTestTimeDelta");
            String minPassiveTestDelta = (String) settings.get("minPassiveTestDelta");
            String minResponseTestDelta = (String) settings.get("minResponseTestDelta");
            String minCellularThroughputTestDelta = (String) settings.get("minCellularThroughputTestDelta");
            String minWifiThroughputTestDelta = (String) settings.get("minWiFiThroughputTestDelta");
            String connectivityQoSTestDelta = (String) settings.get("connectivityQoSTestDelta");
            String connectivityVideoTestDelta = (String) settings.get("connectivityVideoTestDelta");
            String periodicServerResponseTestFrequency = (String) settings.get("periodicServerResponseTestFrequency");
            String periodicThroughputTestFrequency = (String) settings.get("periodicThroughputTestFrequency");
            String dltpPostDelay = (String) settings.get("dltpPostDelay");
            String ultpPostDelay = (String) settings.get("ultpPostDelay");
            String srPostDelay = (String) settings.get("srPostDelay");
            String softFileSizeLimitation = (String) settings.get("softFileSizeLimitation");
            String hardFileSizeLimitation = (String) settings.get("hardFileSizeLimitation");
            String enableIcmpTest = (String) settings.get("enableIcmpTestWithServerResponseTest");
            String enableTraceroute = (String) settings.get("enableTracerouteWithServerResponseTest");
            String enableAppStandbyBucketDeltaFactor = (String) settings.get("enableAppStandbyBucketDeltaFactor");
            String inclusiveFavourableAppStandbyBucket = (String) settings.get("inclusiveFavourableAppStandByBucket");
            String unfavourableAppStandbyBucketDeltaFactor =
                    (String) settings.get("unfavourableAppStandbyBucketDeltaFactor");
            String favourableAppStandbyBucketDeltaFactor =
                    (String) settings.get("favourableAppStandbyBucketDeltaFactor");
            String enableVideoTestOnConnectivityChange = (String) settings.get("enableVideoTestOnConnectivityChange");
            String enableVideoTestOverWifi = (String) settings.get("enableVideoTestOverWifi");
            String enableVideoTestOverCellular = (String) settings.get("enableVideoTestOverCellular");
            String enablePeriodicVideoTest = (String) settings.get("enablePeriodicVideoTest");
            String periodicVideoTestFrequency = (String) settings.get("periodicVideoTestFrequency");
            String minVideoCellularTestDelta = (String) settings.get("minVideoCellularTestDelta");
            String minVideoWifiTestDelta = (String) settings.get("minVideoWiFiTestDelta");
            String videoStreamErrorLimit = (String) settings.get("videoStreamErrorLimit");
            JSONArray videoMccTestFilter = object.has("videoMccTestFilter") ? object.getJSONArray("videoMccTestFilter")
                    : null;
            JSONArray videoMccmncTestFilter = object.has("videoMccmncTestFilter")
                    ? object.getJSONArray("videoMccmncTestFilter") : null;
            JSONArray videoSsidTestFilter = object.has("videoSsidTestFilter")
                    ? object.getJSONArray("videoSsidTestFilter") : null;
            JSONArray videoNetworkTypeFilter = object.has("videoNetworkTypeFilter")
                    ? object.getJSONArray("videoNetworkTypeFilter") : null;
            JSONArray videoTestLocationFilter = object.has("videoTestLocationFilter")
                    ? object.getJSONArray("videoTestLocationFilter") : null;
            // video reaches this point as text through the map and is parsed back into an array.
            // Invalid text aborts the whole apply, like any other JSON error here.
            String videoJson = (String) settings.get("video");
            JSONArray videoTests = videoJson != null ? new JSONArray(videoJson) : null;
            String qosJson = (String) settings.get("qos");
            String uploadMonitorCollectionRate;
            String uploadThroughputTestUrlSuffixRange;
            JSONArray icmpTestServers;
            String tracerouteMaxHopCount;
            String tracerouteTestPeriod;
            String tracerouteTestTimeout;
            String tracerouteTestCount;
            String tracerouteFirstHopCellular;
            String tracerouteFirstHopWifi;
            String tracerouteIpv4Mask;
            String tracerouteIpv6Mask;
            String tracerouteIpMaskCount;
            String downloadMonitorCollectionRate;
            JSONArray qtServers;
            String uploadHttpMethod;
            String serverResponseTestPacketDelay;
            String icmpTestUrl;
            String icmpTestCount;
            String icmpTestSize;
            String icmpTestPeriod;
            String icmpTimeout;
            String icmpTestArguments;
            String tracerouteNodeTimeout;
            String numberOfServerResponseTestPackets;
            String serverResponseTestPacketSize;
            String serverResponseTestTimeout;
            String throughputTestDownloadTimeout;
            String throughputTestSize;
            String throughputTestUploadTimeout;
            String qosServerResponseTestUrl;
            String downloadThroughputTestUrl;
            String uploadThroughputTestUrl;
            // qos is a nested object. Its scalars come from its own jsonToMap, while qtServers and
            // icmpTestServers are taken from the parsed object as arrays. The traceroute keys
            // carry an icmpTraceroute prefix that the local names drop.
            if (qosJson != null) {
                JSONObject qosObject = new JSONObject(qosJson);
                HashMap qosSettings = jsonToMap(qosObject);
                numberOfServerResponseTestPackets = (String) qosSettings.get("numberOfServerResponseTestPackets");
                serverResponseTestPacketSize = (String) qosSettings.get("serverResponseTestPacketSize");
                serverResponseTestTimeout = (String) qosSettings.get("serverResponseTestTimeout");
                throughputTestDownloadTimeout = (String) qosSettings.get("throughputTestDownloadTimeout");
                throughputTestSize = (String) qosSettings.get("throughputTestSize");
                throughputTestUploadTimeout = (String) qosSettings.get("throughputTestUploadTimeout");
                qosServerResponseTestUrl = (String) qosSettings.get("qosServerResponseTestUrl");
                downloadThroughputTestUrl = (String) qosSettings.get("downloadThroughputTestUrl");
                uploadThroughputTestUrl = (String) qosSettings.get("uploadThroughputTestUrl");
                uploadHttpMethod = (String) qosSettings.get("uploadHttpMethod");
                serverResponseTestPacketDelay = (String) qosSettings.get("serverResponseTestPacketDelay");
                qtServers = qosObject.has("qtServers") ? qosObject.getJSONArray("qtServers") : null;
                icmpTestUrl = (String) qosSettings.get("icmpTestUrl");
                icmpTestCount = (String) qosSettings.get("icmpTestCount");
                icmpTestSize = (String) qosSettings.get("icmpTestSize");
                icmpTestPeriod = (String) qosSettings.get("icmpTestPeriod");
                icmpTimeout = (String) qosSettings.get("icmpTimeout");
                icmpTestArguments = (String) qosSettings.get("icmpTestArguments");
                tracerouteNodeTimeout = (String) qosSettings.get("icmpTracerouteNodeTimeout");
                tracerouteMaxHopCount = (String) qosSettings.get("icmpTracerouteMaxHopCount");
                tracerouteTestPeriod = (String) qosSettings.get("icmpTracerouteTestPeriod");
                tracerouteTestTimeout = (String) qosSettings.get("icmpTracerouteTestTimeout");
                tracerouteTestCount = (String) qosSettings.get("icmpTracerouteTestCount");
                tracerouteFirstHopCellular = (String) qosSettings.get("icmpTracerouteFirstHopCellular");
                tracerouteFirstHopWifi = (String) qosSettings.get("icmpTracerouteFirstHopWifi");
                tracerouteIpv4Mask = (String) qosSettings.get("icmpTracerouteIPv4Mask");
                tracerouteIpv6Mask = (String) qosSettings.get("icmpTracerouteIPv6Mask");
                tracerouteIpMaskCount = (String) qosSettings.get("icmpTracerouteIPMaskCount");
                icmpTestServers = qosObject.has("icmpTestServers") ? qosObject.getJSONArray("icmpTestServers") : null;
                uploadThroughputTestUrlSuffixRange = (String) qosSettings.get("uploadThroughputTestUrlSuffixRange");
                downloadMonitorCollectionRate = (String) qosSettings.get("downloadMonitorCollectionRate");
                uploadMonitorCollectionRate = (String) qosSettings.get("uploadMonitorCollectionRate");
            } else {
                numberOfServerResponseTestPackets = null;
                serverResponseTestPacketSize = null;
                serverResponseTestTimeout = null;
                throughputTestDownloadTimeout = null;
                throughputTestSize = null;
                throughputTestUploadTimeout = null;
                qosServerResponseTestUrl = null;
                downloadThroughputTestUrl = null;
                uploadThroughputTestUrl = null;
                uploadHttpMethod = null;
                qtServers = null;
                serverResponseTestPacketDelay = null;
                icmpTestUrl = null;
                icmpTestCount = null;
                icmpTestSize = null;
                icmpTestPeriod = null;
                icmpTimeout = null;
                icmpTestArguments = null;
                tracerouteNodeTimeout = null;
                tracerouteMaxHopCount = null;
                tracerouteTestPeriod = null;
                tracerouteTestTimeout = null;
                tracerouteTestCount = null;
                tracerouteFirstHopCellular = null;
                tracerouteFirstHopWifi = null;
                icmpTestServers = null;
                tracerouteIpv4Mask = null;
                tracerouteIpv6Mask = null;
                tracerouteIpMaskCount = null;
                uploadThroughputTestUrlSuffixRange = null;
                downloadMonitorCollectionRate = null;
                uploadMonitorCollectionRate = null;
            }
            // dynamic sits beside default in the outer map. When it is absent, applyConfiguration
            // leaves the stored dynamic tests and their quota state untouched.
            String dynamicConfiguration = (String) map.get("dynamic");
            // foregroundOverrides is a nested object whose keys reuse the background names. For
            // each key it lacks, applyConfiguration copies the background value into the matching
            // f_test key.
            String foregroundOverridesJson = (String) settings.get("foregroundOverrides");
            String foregroundMinVideoWifiTestDelta;
            String foregroundMinPassiveTestDelta;
            String foregroundLocationTestTimeDelta;
            String foregroundLocationThroughputTestDelta;
            String foregroundLocationServerResponseTestDelta;
            String foregroundConnectivityQoSTestDelta;
            String foregroundConnectivityVideoTestDelta;
            String foregroundMinVideoCellularTestDelta;
            String foregroundMinResponseTestDelta;
            String foregroundMinWifiThroughputTestDelta;
            String foregroundMinCellularThroughputTestDelta;
            if (foregroundOverridesJson != null) {
                HashMap foregroundOverrides = jsonToMap(new JSONObject(foregroundOverridesJson));
                foregroundConnectivityQoSTestDelta = (String) foregroundOverrides.get("connectivityQoSTestDelta");
                foregroundConnectivityVideoTestDelta = (String) foregroundOverrides.get("connectivityVideoTestDelta");
                foregroundLocationServerResponseTestDelta =
                        (String) foregroundOverrides.get("locationServerResponseTestDelta");
                foregroundLocationThroughputTestDelta = (String) foregroundOverrides.get("locationThroughputTestDelta");
                foregroundLocationTestTimeDelta = (String) foregroundOverrides.get("locationTestTimeDelta");
                foregroundMinPassiveTestDelta = (String) foregroundOverrides.get("minPassiveTestDelta");
                foregroundMinResponseTestDelta = (String) foregroundOverrides.get("minResponseTestDelta");
                foregroundMinCellularThroughputTestDelta =
                        (String) foregroundOverrides.get("minCellularThroughputTestDelta");
                foregroundMinWifiThroughputTestDelta = (String) foregroundOverrides.get("minWiFiThroughputTestDelta");
                foregroundMinVideoCellularTestDelta = (String) foregroundOverrides.get("minVideoCellularTestDelta");
                foregroundMinVideoWifiTestDelta = (String) foregroundOverrides.get("minVideoWiFiTestDelta");
            } else {
                foregroundConnectivityQoSTestDelta = null;
                foregroundConnectivityVideoTestDelta = null;
                foregroundLocationServerResponseTestDelta = null;
                foregroundLocationThroughputTestDelta = null;
                foregroundLocationTestTimeDelta = null;
                foregroundMinPassiveTestDelta = null;
                foregroundMinResponseTestDelta = null;
                foregroundMinCellularThroughputTestDelta = null;
                foregroundMinWifiThroughputTestDelta = null;
                foregroundMinVideoCellularTestDelta = null;
                foregroundMinVideoWifiTestDelta = null;
            }
            String enableHistoricals = (String) settings.get("enableHistoricals");
            // The five historical values live in this nested object, while enableHistoricals is a
            // top-level setting.
            String historicalConfigJson = (String) settings.get("historicalDownloadThroughputAndTransBytesConfig");
            String historicalTransceivedBytesRoundToBytes;
            String historicalSamplingPeriod;
            String historicalEntriesPerTechnology;
            String historicalTimestampRoundToSeconds;
            String historicalDownloadThroughputRoundToKbps;
            if (historicalConfigJson != null) {
                HashMap historicalConfig = jsonToMap(new JSONObject(historicalConfigJson));
                historicalSamplingPeriod = (String) historicalConfig.get("samplingPeriod");
                historicalEntriesPerTechnology = (String) historicalConfig.get("numberOfEntriesPerTechnology");
                historicalTimestampRoundToSeconds = (String) historicalConfig.get("timestampRoundToSeconds");
                historicalDownloadThroughputRoundToKbps = (String) historicalConfig.get("downloadThroughputRoundToKbps");
                historicalTransceivedBytesRoundToBytes = (String) historicalConfig.get("transceivedBytesRoundToBytes");
            } else {
                historicalSamplingPeriod = null;
                historicalEntriesPerTechnology = null;
                historicalTimestampRoundToSeconds = null;
                historicalDownloadThroughputRoundToKbps = null;
                historicalTransceivedBytesRoundToBytes = null;
            }
            // The arguments are positional and many neighbouring ones are Strings, so swapping two
            // still compiles; the order must match the parameter list exactly. The boolean result
            // is ignored, so a failed parse inside is logged there but not reported to
            // refreshConfiguration.
            applyConfiguration(connectivityQoSTestDelta, connectivityVideoTestDelta, enableEthernetAsWifi,
                    enablePeriodicServerResponseTest, enablePeriodicThroughputTest, enableQoSTestOnConnectivityChange,
                    enableThroughputTestOverCellular, enableServerResponseTestOverCellular, enableDltpDiagnostic,
                    enableUltpDiagnostic, enableCollectingWifiScans, enableCollectingSecondaryCellInfo,
                    enableCollectingSciOnPassive, secondaryCellTimeDelta, collectOnlyRegisteredCells,
                    allowNullCellIdentifierInserts, enableCollectingInformationElements, informationElementsCount,
                    informationElementsByteLimit, enableCollectingServiceStateWifi, enableCollectingServiceStateCellular,
                    enableCollectingSecondaryCellChangeTrigger, exportFrequency, exportOnCellular, exportOnWifi,
                    locationUpdateDistance, locationUpdateTime, locationPassiveUpdateTime, locationBackgroundUpdateTime,
                    locationRequestType, minimumLocationAge, minimumLocationAccuracy, minimumHailLocationAge,
                    minimumHailLocationAccuracy, useLocationAvailabilityFlag, useLocationAvailabilityFlagHail,
                    runTestsOnPassiveLocationUpdate, locationServerResponseTestDelta, locationThroughputTestDelta,
                    locationTestTimeDelta, periodicServerResponseTestFrequency,
                    periodicServerResponseTestRandomizationFactor, periodicThroughputTestFrequency,
                    periodicThroughputTestRandomizationFactor, softFileSizeLimitation, hardFileSizeLimitation,
                    enableAppStandbyBucketDeltaFactor, inclusiveFavourableAppStandbyBucket,
                    unfavourableAppStandbyBucketDeltaFactor, favourableAppStandbyBucketDeltaFactor,
                    numberOfServerResponseTestPackets, serverResponseTestPacketSize, serverResponseTestTimeout,
                    throughputTestDownloadTimeout, throughputTestSize, throughputTestUploadTimeout,
                    qosServerResponseTestUrl, downloadThroughputTestUrl, uploadThroughputTestUrl, uploadHttpMethod,
                    qtServers, enablePassiveTest, enableQoSTestOnLocationChange, exportErrorLogsWithData,
                    ssidTestFilter, mccmncTestFilter, mccTestFilter, locationFilter, networkTypeFilter,
                    minPassiveTestDelta, minResponseTestDelta, enableThroughputTestOverWifi,
                    enableServerResponseTestOverWifi, serverResponseTestPacketDelay, enableIcmpTest, enableTraceroute,
                    icmpTestUrl, icmpTestCount, icmpTestSize, icmpTestPeriod, icmpTimeout, icmpTestArguments,
                    tracerouteNodeTimeout, tracerouteMaxHopCount, tracerouteTestPeriod, tracerouteTestTimeout,
                    tracerouteTestCount, tracerouteFirstHopCellular, tracerouteFirstHopWifi, icmpTestServers,
                    tracerouteIpv4Mask, tracerouteIpv6Mask, tracerouteIpMaskCount, enableVideoTestOnConnectivityChange,
                    enableVideoTestOverWifi, enableVideoTestOverCellular, enablePeriodicVideoTest,
                    periodicVideoTestFrequency, videoStreamErrorLimit, videoTests, videoMccTestFilter,
                    videoMccmncTestFilter, videoSsidTestFilter, videoNetworkTypeFilter, videoTestLocationFilter,
                    dynamicConfiguration, dltpPostDelay, ultpPostDelay, srPostDelay, minCellularThroughputTestDelta,
                    minWifiThroughputTestDelta, minVideoCellularTestDelta, minVideoWifiTestDelta,
                    turnOffBackgroundCollection, uploadThroughputTestUrlSuffixRange, enablePeriodicPassiveTest,
                    periodicPassiveTestFrequency, periodicPassiveTestRandomizationFactor,
                    foregroundConnectivityQoSTestDelta, foregroundConnectivityVideoTestDelta,
                    foregroundLocationServerResponseTestDelta, foregroundLocationThroughputTestDelta,
                    foregroundLocationTestTimeDelta, foregroundMinPassiveTestDelta, foregroundMinResponseTestDelta,
                    foregroundMinCellularThroughputTestDelta, foregroundMinWifiThroughputTestDelta,
                    foregroundMinVideoCellularTestDelta, foregroundMinVideoWifiTestDelta,
                    downloadMonitorCollectionRate, uploadMonitorCollectionRate, enableHistoricals,
                    historicalSamplingPeriod, historicalEntriesPerTechnology, historicalTimestampRoundToSeconds,
                    historicalDownloadThroughputRoundToKbps, historicalTransceivedBytesRoundToBytes,
                    (String) map.get("diagnostics"));
        } catch (RuntimeException e) {
            AppLog.logException("TNAT_SDK_ConfigurationContainer", "Error in parsing configuration in parse:".concat(value),
                    e);
            // Rethrown so that refreshConfiguration's handler logs it again; checked exceptions
            // stop at the handler below.
            throw e;
        } catch (Exception e) {
            AppLog.logException("TNAT_SDK_ConfigurationContainer", "Error in parsing configuration".concat(value), e);
        }
    }

    /**
     * Applies the update schedule from the meta payload. An empty or missing updateFrequency, a
     * value of 0, or text that fails to parse stops periodic updates. Any other number is recorded
     * in updateFrequency, and the manager is restarted with that period only when DSC updates are
     * enabled and reschedule is true.
     */
    public static void applyMetaConfiguration(HashMap map, DscUpdateManager manager, boolean reschedule) {
        try {
            String frequency = (String) map.get("updateFrequency");
            if (frequency != null && !frequency.equals("")) {
                long parsedFrequency = Long.parseLong(frequency);
                // 0 is an explicit off switch: updates stop and the shared value is cleared as
                // well.
                if (parsedFrequency == 0L) {
                    manager.stopPeriodicUpdates();
                    updateFrequency = 0L;
                } else {
                    updateFrequency = parsedFrequency;
                    // With reschedule false, as on the initial refresh, the new period is recorded
                    // but the running schedule is left unchanged.
                    if (ConfigFlags.dscUpdatesEnabled && reschedule) {
                        manager.stopPeriodicUpdates();
                        // The next update is aligned with the next export by using the time left
                        // until that export as the initial delay, then repeating every
                        // parsedFrequency.
                        manager.initialDelay = AutomatedCollection.getTimeUntilNextExport();
                        manager.updatePeriod = parsedFrequency;
                        manager.startPeriodicUpdates();
                    }
                }
            } else {
                manager.stopPeriodicUpdates();
            }
        } catch (Exception e) {
            AppLog.logException("TNAT_SDK_ConfigurationContainer", "Parse out meta data  error", e);
            manager.stopPeriodicUpdates();
        }
    }

    /**
     * Writes each setting to its preference key, parsing numbers and booleans, and writes that
     * key's default whenever the argument is null, so a payload that omits a setting resets it and
     * does not keep the earlier value. Writes happen in order and are not undone: when a number
     * fails to parse, the keys before it keep their new values, the rest keep their old ones, and
     * false is returned. true is returned only when every step succeeds.
     */
    public static boolean applyConfiguration(String connectivityQoSTestDelta, String connectivityVideoTestDelta,
            String enableEthernetAsWifi, String enablePeriodicServerResponseTest, String enablePeriodicThroughputTest,
            String enableQoSTestOnConnectivityChange, String enableThroughputTestOverCellular,
            String enableServerResponseTestOverCellular, String enableDltpDiagnostic, String enableUltpDiagnostic,
            String enableCollectingWifiScans, String enableCollectingSecondaryCellInfo,
            String enableCollectingSciOnPassive, String secondaryCellTimeDelta, String collectOnlyRegisteredCells,
            String allowNullCellIdentifierInserts, String enableCollectingInformationElements,
            String informationElementsCount, String informationElementsByteLimit,
            String enableCollectingServiceStateWifi, String enableCollectingServiceStateCellular,
            String enableCollectingSecondaryCellChangeTrigger, String exportFrequency, String exportOnCellular,
            String exportOnWifi, String locationUpdateDistance, String locationUpdateTime,
            String locationPassiveUpdateTime, String locationBackgroundUpdateTime, String locationRequestType,
            String minimumLocationAge, String minimumLocationAccuracy, String minimumHailLocationAge,
            String minimumHailLocationAccuracy, String useLocationAvailabilityFlag,
            String useLocationAvailabilityFlagHail, String runTestsOnPassiveLocationUpdate,
            String locationServerResponseTestDelta, String locationThroughputTestDelta, String locationTestTimeDelta,
            String periodicServerResponseTestFrequency, String periodicServerResponseTestRandomizationFactor,
            String periodicThroughputTestFrequency, String periodicThroughputTestRandomizationFactor,
            String softFileSizeLimitation, String hardFileSizeLimitation, String enableAppStandbyBucketDeltaFactor,
            String inclusiveFavourableAppStandbyBucket, String unfavourableAppStandbyBucketDeltaFactor,
            String favourableAppStandbyBucketDeltaFactor, String numberOfServerResponseTestPackets,
            String serverResponseTestPacketSize, String serverResponseTestTimeout,
            String throughputTestDownloadTimeout, String throughputTestSize, String throughputTestUploadTimeout,
            String qosServerResponseTestUrl, String downloadThroughputTestUrl, String uploadThroughputTestUrl,
            String uploadHttpMethod, JSONArray qtServers, String enablePassiveTest,
            String enableQoSTestOnLocationChange, String exportErrorLogsWithData, JSONArray ssidTestFilter,
            JSONArray mccmncTestFilter, JSONArray mccTestFilter, JSONArray locationFilter,
            JSONArray networkTypeFilter, String minPassiveTestDelta, String minResponseTestDelta,
            String enableThroughputTestOverWifi, String enableServerResponseTestOverWifi,
            String serverResponseTestPacketDelay, String enableIcmpTest, String enableTraceroute, String icmpTestUrl,
            String icmpTestCount, String icmpTestSize, String icmpTestPeriod, String icmpTimeout,
            String icmpTestArguments, String tracerouteNodeTimeout, String tracerouteMaxHopCount,
            String tracerouteTestPeriod, String tracerouteTestTimeout, String tracerouteTestCount,
            String tracerouteFirstHopCellular, String tracerouteFirstHopWifi, JSONArray icmpTestServers,
            String tracerouteIpv4Mask, String tracerouteIpv6Mask, String tracerouteIpMaskCount,
            String enableVideoTestOnConnectivityChange, String enableVideoTestOverWifi,
            String enableVideoTestOverCellular, String enablePeriodicVideoTest, String periodicVideoTestFrequency,
            String videoStreamErrorLimit, JSONArray videoTests, JSONArray videoMccTestFilter,
            JSONArray videoMccmncTestFilter, JSONArray videoSsidTestFilter, JSONArray videoNetworkTypeFilter,
            JSONArray videoTestLocationFilter, String dynamicConfiguration, String dltpPostDelay, String ultpPostDelay,
            String srPostDelay, String minCellularThroughputTestDelta, String minWifiThroughputTestDelta,
            String minVideoCellularTestDelta, String minVideoWifiTestDelta, String turnOffBackgroundCollection,
            String uploadThroughputTestUrlSuffixRange, String enablePeriodicPassiveTest,
            String periodicPassiveTestFrequency, String periodicPassiveTestRandomizationFactor,
            String foregroundConnectivityQoSTestDelta, String foregroundConnectivityVideoTestDelta,
            String foregroundLocationServerResponseTestDelta, String foregroundLocationThroughputTestDelta,
            String foregroundLocationTestTimeDelta, String foregroundMinPassiveTestDelta,
            String foregroundMinResponseTestDelta, String foregroundMinCellularThroughputTestDelta,
            String foregroundMinWifiThroughputTestDelta, String foregroundMinVideoCellularTestDelta,
            String foregroundMinVideoWifiTestDelta, String downloadMonitorCollectionRate,
            String uploadMonitorCollectionRate, String enableHistoricals, String historicalSamplingPeriod,
            String historicalEntriesPerTechnology, String historicalTimestampRoundToSeconds,
            String historicalDownloadThroughputRoundToKbps, String historicalTransceivedBytesRoundToBytes,
            String diagnostics) {
        try {
            // In its own try: a failure while writing tut_test_9 returns false before any other
            // key is written.
            if (turnOffBackgroundCollection != null) {
                boolean parsed = Boolean.parseBoolean(turnOffBackgroundCollection);
                PreferenceStore.putBoolean(AppContext.context, "tut_test_9", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "tut_test_9", false);
            }
        } catch (Exception e) {
            AppLog.logException("TNAT_SDK_ConfigurationContainer", "Input configuration  error   ", e);
            return false;
        }
        try {
            // Here an empty string also selects the default 0. The two monitor rates below check
            // only for null, so an empty string reaches Integer.parseInt, throws, and makes the
            // method return false.
            if (uploadThroughputTestUrlSuffixRange != null && !uploadThroughputTestUrlSuffixRange.isEmpty()) {
                int parsed = Integer.parseInt(uploadThroughputTestUrlSuffixRange);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_10");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "tut_test_10");
            }
            if (downloadMonitorCollectionRate != null) {
                int parsed = Integer.parseInt(downloadMonitorCollectionRate);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_11");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "tut_test_11");
            }
            if (uploadMonitorCollectionRate != null) {
                int parsed = Integer.parseInt(uploadMonitorCollectionRate);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_12");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "tut_test_12");
            }
            if (enableEthernetAsWifi != null) {
                boolean parsed = Boolean.parseBoolean(enableEthernetAsWifi);
                PreferenceStore.putBoolean(AppContext.context, "qos_0", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "qos_0", false);
            }
            // Passive mode, location-change testing, log export and the two export network
            // switches take their defaults from Constants3, the same defaults the constructor uses
            // for those keys.
            if (enablePassiveTest != null) {
                boolean parsed = Boolean.parseBoolean(enablePassiveTest);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()", Constants3.PASSIVE_MODE_DEFAULT);
            }
            if (enablePeriodicPassiveTest != null) {
                boolean parsed = Boolean.parseBoolean(enablePeriodicPassiveTest);
                PreferenceStore.putBoolean(AppContext.context, "p_test1", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "p_test1", false);
            }
            // 30 is also the constructor's default for p_test2.
            if (periodicPassiveTestFrequency != null) {
                int parsed = Integer.parseInt(periodicPassiveTestFrequency);
                PreferenceStore.putInt(AppContext.context, parsed, "p_test2");
            } else {
                PreferenceStore.putInt(AppContext.context, 30, "p_test2");
            }
            if (periodicPassiveTestRandomizationFactor != null) {
                int parsed = Integer.parseInt(periodicPassiveTestRandomizationFactor);
                PreferenceStore.putInt(AppContext.context, parsed, "p_test3");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "p_test3");
            }
            if (enableQoSTestOnLocationChange != null) {
                boolean parsed = Boolean.parseBoolean(enableQoSTestOnLocationChange);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange()",
                        Constants3.QOS_TEST_ON_LOCATION_CHANGE_DEFAULT);
            }
            // Periodic server response tests, periodic throughput tests and tests on connectivity
            // change default to on. The cellular and Wi-Fi switches for throughput and server
            // response default to off.
            if (enablePeriodicServerResponseTest != null) {
                boolean parsed = Boolean.parseBoolean(enablePeriodicServerResponseTest);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()", true);
            }
            if (enablePeriodicThroughputTest != null) {
                boolean parsed = Boolean.parseBoolean(enablePeriodicThroughputTest);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()", true);
            }
            if (enableQoSTestOnConnectivityChange != null) {
                boolean parsed = Boolean.parseBoolean(enableQoSTestOnConnectivityChange);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled()", true);
            }
            if (enableThroughputTestOverCellular != null) {
                boolean parsed = Boolean.parseBoolean(enableThroughputTestOverCellular);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()", false);
            }
            if (enableServerResponseTestOverCellular != null) {
                boolean parsed = Boolean.parseBoolean(enableServerResponseTestOverCellular);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()", false);
            }
            if (enableDltpDiagnostic != null) {
                boolean parsed = Boolean.parseBoolean(enableDltpDiagnostic);
                PreferenceStore.putBoolean(AppContext.context, "qos_2", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "qos_2", false);
            }
            if (enableUltpDiagnostic != null) {
                boolean parsed = Boolean.parseBoolean(enableUltpDiagnostic);
                PreferenceStore.putBoolean(AppContext.context, "qos_3", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "qos_3", false);
            }
            if (enableThroughputTestOverWifi != null) {
                boolean parsed = Boolean.parseBoolean(enableThroughputTestOverWifi);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled()", false);
            }
            if (enableServerResponseTestOverWifi != null) {
                boolean parsed = Boolean.parseBoolean(enableServerResponseTestOverWifi);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled()", false);
            }
            if (exportErrorLogsWithData != null) {
                boolean parsed = Boolean.parseBoolean(exportErrorLogsWithData);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isExportingLogsWithData()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isExportingLogsWithData()",
                        Constants3.EXPORT_LOGS_WITH_DATA_DEFAULT);
            }
            if (enableCollectingWifiScans != null) {
                boolean parsed = Boolean.parseBoolean(enableCollectingWifiScans);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isCollectingWifiScans()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isCollectingWifiScans()", false);
            }
            // Defaults to on when absent, as the constructor's read of this key does.
            if (enableCollectingSecondaryCellInfo != null) {
                boolean parsed = Boolean.parseBoolean(enableCollectingSecondaryCellInfo);
                PreferenceStore.putBoolean(AppContext.context, "TNAT_SDK_AutomationConfiguration.scInfo",
                        parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "TNAT_SDK_AutomationConfiguration.scInfo",
                        true);
            }
            if (enableCollectingSciOnPassive != null) {
                boolean parsed = Boolean.parseBoolean(enableCollectingSciOnPassive);
                PreferenceStore.putBoolean(AppContext.context, "sci_0", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "sci_0", false);
            }
            // Parsed as a long because the constructor reads sci_1 with getLong.
            if (secondaryCellTimeDelta != null) {
                PreferenceStore.putLong(Long.parseLong(secondaryCellTimeDelta), AppContext.context, "sci_1");
            } else {
                PreferenceStore.putLong(0L, AppContext.context, "sci_1");
            }
            if (collectOnlyRegisteredCells != null) {
                boolean parsed = Boolean.parseBoolean(collectOnlyRegisteredCells);
                PreferenceStore.putBoolean(AppContext.context, "sci_2", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "sci_2", false);
            }
            // Defaults to true, matching the constructor's read of sci_3.
            if (allowNullCellIdentifierInserts != null) {
                boolean parsed = Boolean.parseBoolean(allowNullCellIdentifierInserts);
                PreferenceStore.putBoolean(AppContext.context, "sci_3", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "sci_3", true);
            }
            if (enableCollectingInformationElements != null) {
                boolean parsed = Boolean.parseBoolean(enableCollectingInformationElements);
                PreferenceStore.putBoolean(AppContext.context, "wv_0", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "wv_0", false);
            }
            if (informationElementsCount != null) {
                int parsed = Integer.parseInt(informationElementsCount);
                PreferenceStore.putInt(AppContext.context, parsed, "wv_1");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "wv_1");
            }
            if (informationElementsByteLimit != null) {
                int parsed = Integer.parseInt(informationElementsByteLimit);
                PreferenceStore.putInt(AppContext.context, parsed, "wv_2");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "wv_2");
            }
            if (enableCollectingServiceStateWifi != null) {
                boolean parsed = Boolean.parseBoolean(enableCollectingServiceStateWifi);
                PreferenceStore.putBoolean(AppContext.context, "qos_4", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "qos_4", false);
            }
            if (enableCollectingServiceStateCellular != null) {
                boolean parsed = Boolean.parseBoolean(enableCollectingServiceStateCellular);
                PreferenceStore.putBoolean(AppContext.context, "qos_5", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "qos_5", false);
            }
            if (enableCollectingSecondaryCellChangeTrigger != null) {
                boolean parsed = Boolean.parseBoolean(enableCollectingSecondaryCellChangeTrigger);
                PreferenceStore.putBoolean(AppContext.context, "qos_6", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "qos_6", false);
            }
            // Only the exact text 0 turns periodic export off; any other text turns it on and is
            // then parsed. Text such as abc therefore sets the flag to true, throws in parseInt,
            // and the method returns false.
            if (exportFrequency != null) {
                if (exportFrequency.equals("0")) {
                    PreferenceStore.putBoolean(AppContext.context,
                            "TNAT_SDK_AutomationConfiguration.isPeriodicExportEnabled()", false);
                } else {
                    PreferenceStore.putBoolean(AppContext.context,
                            "TNAT_SDK_AutomationConfiguration.isPeriodicExportEnabled()", true);
                }
                int parsed = Integer.parseInt(exportFrequency);
                PreferenceStore.putInt(AppContext.context, parsed,
                        "TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency()");
            } else {
                // With no exportFrequency only the frequency is reset to 1440. The periodic export
                // flag keeps whatever was last written, for example false after an earlier 0.
                PreferenceStore.putInt(AppContext.context, 1440,
                        "TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency()");
            }
            if (exportOnCellular != null) {
                boolean parsed = Boolean.parseBoolean(exportOnCellular);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isExportingOnCellular()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isExportingOnCellular()",
                        Constants3.EXPORT_ON_CELLULAR_DEFAULT);
            }
            if (exportOnWifi != null) {
                boolean parsed = Boolean.parseBoolean(exportOnWifi);
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isExportingOnWifi()", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.isExportingOnWifi()", Constants3.EXPORT_ON_WIFI_DEFAULT);
            }
            // isNull(0) is true for an empty array as well as for one whose first element is JSON
            // null, so both cases store the default filter.
            if (ssidTestFilter != null && (!ssidTestFilter.isNull(0) && ssidTestFilter.length() != 0)) {
                ArrayList list = TUUtilityFunctions.jsonArrayToStringList(ssidTestFilter);
                PreferenceStore.putList(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getSSIDTestFilter()", list);
            } else {
                PreferenceStore.putList(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getSSIDTestFilter()", Constants3.DEFAULT_SSID_TEST_FILTER);
            }
            if (mccmncTestFilter != null && (!mccmncTestFilter.isNull(0) && mccmncTestFilter.length() != 0)) {
                ArrayList list = TUUtilityFunctions.jsonArrayToStringList(mccmncTestFilter);
                PreferenceStore.putList(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMCCMNCTestFilter()", list);
            } else {
                PreferenceStore.putList(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMCCMNCTestFilter()", Constants3.DEFAULT_MCCMNC_TEST_FILTER);
            }
            if (mccTestFilter != null && (!mccTestFilter.isNull(0) && mccTestFilter.length() != 0)) {
                ArrayList list = TUUtilityFunctions.jsonArrayToStringList(mccTestFilter);
                PreferenceStore.putList(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMCCCountryTestFilter()", list);
            } else {
                PreferenceStore.putList(AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMCCCountryTestFilter()", Constants3.DEFAULT_MCC_TEST_FILTER);
            }
            // The network type filter is stored as the string form of a list under nTYpe. The
            // constructor reads it back through getStringList and
            // toIntegerList.
            if (networkTypeFilter != null && (!networkTypeFilter.isNull(0) && networkTypeFilter.length() != 0)) {
                ArrayList list = TUUtilityFunctions.jsonArrayToStringList(networkTypeFilter);
                PreferenceStore.putString(AppContext.context, "TNAT_SDK_AutomationConfiguration.nTYpe",
                        list.toString());
            } else {
                PreferenceStore.putString(AppContext.context, "TNAT_SDK_AutomationConfiguration.nTYpe",
                        Constants3.DEFAULT_NETWORK_TYPE_FILTER.toString());
            }
            // Location filters are parsed into filter objects and saved through TestConfigParser,
            // not written as text through PreferenceStore.
            if (locationFilter != null && (!locationFilter.isNull(0) && locationFilter.length() != 0)) {
                TestConfigParser.saveLocationFilter(TUUtilityFunctions.parseLocationFilters(locationFilter));
            } else {
                TestConfigParser.saveLocationFilter(Constants3.DEFAULT_LOCATION_FILTER);
            }
            // Both minimum deltas are parsed as longs, matching the constructor's getLong reads of
            // the same keys.
            if (minPassiveTestDelta != null) {
                PreferenceStore.putLong(Long.parseLong(minPassiveTestDelta), AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()");
            } else {
                PreferenceStore.putLong(0L, AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()");
            }
            if (minResponseTestDelta != null) {
                PreferenceStore.putLong(Long.parseLong(minResponseTestDelta), AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()");
            } else {
                PreferenceStore.putLong(0L, AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()");
            }
            if (minCellularThroughputTestDelta != null) {
                int parsed = Integer.parseInt(minCellularThroughputTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_5");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "tut_test_5");
            }
            if (minWifiThroughputTestDelta != null) {
                int parsed = Integer.parseInt(minWifiThroughputTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_6");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "tut_test_6");
            }
            // qos_1 is written before the foreground block reads it back as the fallback for
            // f_test1. A connectivityQoSTestDelta sent without a foreground override therefore
            // reaches f_test1 in the same run.
            if (connectivityQoSTestDelta != null) {
                int parsed = Integer.parseInt(connectivityQoSTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "qos_1");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "qos_1");
            }
            if (dltpPostDelay != null) {
                int parsed = Integer.parseInt(dltpPostDelay);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_2");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "tut_test_2");
            }
            if (ultpPostDelay != null) {
                int parsed = Integer.parseInt(ultpPostDelay);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_3");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "tut_test_3");
            }
            if (srPostDelay != null) {
                int parsed = Integer.parseInt(srPostDelay);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_4");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "tut_test_4");
            }
            // The frequency defaults, 300 for throughput and 60 for server response below, match
            // the constructor's.
            if (periodicThroughputTestFrequency != null) {
                int parsed = Integer.parseInt(periodicThroughputTestFrequency);
                PreferenceStore.putInt(AppContext.context, parsed,
                        "TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency()");
            } else {
                PreferenceStore.putInt(AppContext.context, 300,
                        "TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency()");
            }
            if (periodicThroughputTestRandomizationFactor != null) {
                int parsed = Integer.parseInt(periodicThroughputTestRandomizationFactor);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_1");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "tut_test_1");
            }
            if (periodicServerResponseTestRandomizationFactor != null) {
                int parsed = Integer.parseInt(periodicServerResponseTestRandomizationFactor);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_0");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "tut_test_0");
            }
            if (periodicServerResponseTestFrequency != null) {
                int parsed = Integer.parseInt(periodicServerResponseTestFrequency);
                PreferenceStore.putInt(AppContext.context, parsed,
                        "TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency()");
            } else {
                PreferenceStore.putInt(AppContext.context, 60,
                        "TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency()");
            }
            if (locationUpdateDistance != null) {
                int parsed = Integer.parseInt(locationUpdateDistance);
                PreferenceStore.putInt(AppContext.context, parsed,
                        "TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()");
            } else {
                PreferenceStore.putInt(AppContext.context, 30,
                        "TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()");
            }
            if (locationUpdateTime != null) {
                int parsed = Integer.parseInt(locationUpdateTime);
                PreferenceStore.putInt(AppContext.context, parsed,
                        "TNAT_SDK_LocationConfiguration.getLocationUpdateTime()");
            } else {
                PreferenceStore.putInt(AppContext.context, 20,
                        "TNAT_SDK_LocationConfiguration.getLocationUpdateTime()");
            }
            if (locationPassiveUpdateTime != null) {
                int parsed = Integer.parseInt(locationPassiveUpdateTime);
                PreferenceStore.putInt(AppContext.context, parsed,
                        "TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime");
            } else {
                PreferenceStore.putInt(AppContext.context, 10,
                        "TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime");
            }
            if (locationBackgroundUpdateTime != null) {
                int parsed = Integer.parseInt(locationBackgroundUpdateTime);
                PreferenceStore.putInt(AppContext.context, parsed, "l3");
            } else {
                PreferenceStore.putInt(AppContext.context, 900, "l3");
            }
            // Stored as the integer priority; the constructor turns it back into a
            // LocationPriority with fromPriority.
            if (locationRequestType != null) {
                int parsed = Integer.parseInt(locationRequestType);
                PreferenceStore.putInt(AppContext.context, parsed,
                        "TNAT_SDK_LocationConfiguration.getLocationType()");
            } else {
                int priority = Constants3.DEFAULT_LOCATION_PRIORITY.getPriority();
                PreferenceStore.putInt(AppContext.context, priority,
                        "TNAT_SDK_LocationConfiguration.getLocationType()");
            }
            // The four location thresholds and three flags below are passed to LocationStorage and
            // not written through PreferenceStore here; each is 0 or false when absent.
            int locationAge;
            if (minimumLocationAge != null) {
                locationAge = Integer.parseInt(minimumLocationAge);
            } else {
                locationAge = 0;
            }
            LocationStorage.setLocationValue0(locationAge);
            int locationAccuracy;
            if (minimumLocationAccuracy != null) {
                locationAccuracy = Integer.parseInt(minimumLocationAccuracy);
            } else {
                locationAccuracy = 0;
            }
            LocationStorage.setLocationValue1(locationAccuracy);
            int hailLocationAge;
            if (minimumHailLocationAge != null) {
                hailLocationAge = Integer.parseInt(minimumHailLocationAge);
            } else {
                hailLocationAge = 0;
            }
            LocationStorage.setLocationValue2(hailLocationAge);
            int hailLocationAccuracy;
            if (minimumHailLocationAccuracy != null) {
                hailLocationAccuracy = Integer.parseInt(minimumHailLocationAccuracy);
            } else {
                hailLocationAccuracy = 0;
            }
            LocationStorage.setLocationValue3(hailLocationAccuracy);
            boolean availabilityFlag;
            if (useLocationAvailabilityFlag != null) {
                availabilityFlag = Boolean.parseBoolean(useLocationAvailabilityFlag);
            } else {
                availabilityFlag = false;
            }
            LocationStorage.setLocationFlag4(availabilityFlag);
            boolean availabilityFlagHail;
            if (useLocationAvailabilityFlagHail != null) {
                availabilityFlagHail = Boolean.parseBoolean(useLocationAvailabilityFlagHail);
            } else {
                availabilityFlagHail = false;
            }
            LocationStorage.setLocationFlag5(availabilityFlagHail);
            boolean testsOnPassiveUpdate;
            if (runTestsOnPassiveLocationUpdate != null) {
                testsOnPassiveUpdate = Boolean.parseBoolean(runTestsOnPassiveLocationUpdate);
            } else {
                testsOnPassiveUpdate = false;
            }
            LocationStorage.setLocationFlag6(testsOnPassiveUpdate);
            int testTimeDelta;
            if (locationTestTimeDelta != null) {
                testTimeDelta = Integer.parseInt(locationTestTimeDelta);
            } else {
                testTimeDelta = 0;
            }
            LocationStorage.setLocationValue7(testTimeDelta);
            if (locationServerResponseTestDelta != null) {
                int parsed = Integer.parseInt(locationServerResponseTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed,
                        "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()");
            } else {
                PreferenceStore.putInt(AppContext.context, 1,
                        "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()");
            }
            if (locationThroughputTestDelta != null) {
                int parsed = Integer.parseInt(locationThroughputTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed,
                        "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()");
            } else {
                PreferenceStore.putInt(AppContext.context, 1,
                        "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()");
            }
            // Both file-size limits are parsed as int and widened to long. A value above
            // Integer.MAX_VALUE therefore fails to parse and returns false, even though the key
            // holds a long.
            if (softFileSizeLimitation != null) {
                PreferenceStore.putLong(Integer.parseInt(softFileSizeLimitation), AppContext.context,
                        "TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()");
            } else {
                PreferenceStore.putLong(Constants3.DEFAULT_SOFT_FILE_SIZE_LIMIT, AppContext.context,
                        "TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()");
            }
            if (hardFileSizeLimitation != null) {
                PreferenceStore.putLong(Integer.parseInt(hardFileSizeLimitation), AppContext.context,
                        "TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()");
            } else {
                PreferenceStore.putLong(Constants3.DEFAULT_HARD_FILE_SIZE_LIMIT, AppContext.context,
                        "TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()");
            }
            if (enableAppStandbyBucketDeltaFactor != null) {
                boolean parsed = Boolean.parseBoolean(enableAppStandbyBucketDeltaFactor);
                PreferenceStore.putBoolean(AppContext.context, "asb_0", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "asb_0", false);
            }
            if (inclusiveFavourableAppStandbyBucket != null) {
                int parsed = Integer.parseInt(inclusiveFavourableAppStandbyBucket);
                PreferenceStore.putInt(AppContext.context, parsed, "asb_1");
            } else {
                PreferenceStore.putInt(AppContext.context, 30, "asb_1");
            }
            // Parsed and turned back into text with String.valueOf, so 2 is stored as 2.0, and a
            // factor that is not a number throws here instead of in the constructor.
            if (unfavourableAppStandbyBucketDeltaFactor != null) {
                double parsed = Double.valueOf(unfavourableAppStandbyBucketDeltaFactor);
                PreferenceStore.putString(AppContext.context, "asb_2", String.valueOf(parsed));
            } else {
                PreferenceStore.putString(AppContext.context, "asb_2", String.valueOf(1.0));
            }
            if (favourableAppStandbyBucketDeltaFactor != null) {
                double parsed = Double.valueOf(favourableAppStandbyBucketDeltaFactor);
                PreferenceStore.putString(AppContext.context, "asb_3", String.valueOf(parsed));
            } else {
                PreferenceStore.putString(AppContext.context, "asb_3", String.valueOf(1.0));
            }
            // The server response and throughput values are passed to SdkParameterLogger, not
            // PreferenceStore. The constructor builds the default test from TTQoSSDK keys for
            // these settings, with the same Constants3 defaults used here.
            int packetCount;
            if (numberOfServerResponseTestPackets != null) {
                packetCount = Integer.parseInt(numberOfServerResponseTestPackets);
            } else {
                packetCount = Constants3.DEFAULT_SERVER_RESPONSE_PACKET_COUNT;
            }
            SdkParameterLogger.logNumberOfServerResponseTestPackets(packetCount);
            int packetSize;
            if (serverResponseTestPacketSize != null) {
                packetSize = Integer.parseInt(serverResponseTestPacketSize);
            } else {
                packetSize = Constants3.DEFAULT_SERVER_RESPONSE_PACKET_SIZE;
            }
            SdkParameterLogger.logServerResponseTestPacketSize(packetSize);
            int responseTimeout;
            if (serverResponseTestTimeout != null) {
                responseTimeout = Integer.parseInt(serverResponseTestTimeout);
            } else {
                responseTimeout = Constants3.DEFAULT_SERVER_RESPONSE_TIMEOUT;
            }
            SdkParameterLogger.logServerResponseTestTimeOut(responseTimeout);
            int packetDelay;
            if (serverResponseTestPacketDelay != null) {
                packetDelay = Integer.parseInt(serverResponseTestPacketDelay);
            } else {
                packetDelay = Constants3.DEFAULT_SERVER_RESPONSE_PACKET_DELAY;
            }
            SdkParameterLogger.logServerResponseTestDelayBetweenPackets(packetDelay);
            int downloadTimeout;
            if (throughputTestDownloadTimeout != null) {
                downloadTimeout = Integer.parseInt(throughputTestDownloadTimeout);
            } else {
                downloadTimeout = Constants3.DEFAULT_DOWNLOAD_TIMEOUT;
            }
            SdkParameterLogger.logThroughputTestDownloadTimeOut(downloadTimeout);
            int uploadTimeout;
            if (throughputTestUploadTimeout != null) {
                uploadTimeout = Integer.parseInt(throughputTestUploadTimeout);
            } else {
                uploadTimeout = Constants3.DEFAULT_UPLOAD_TIMEOUT;
            }
            SdkParameterLogger.logThroughputTestUploadTimeOut(uploadTimeout);
            TTQoSTestSize testSize;
            if (throughputTestSize != null) {
                testSize = TTQoSTestSize.fromValue(Integer.parseInt(throughputTestSize));
            } else {
                testSize = Constants3.DEFAULT_THROUGHPUT_TEST_SIZE;
            }
            SdkParameterLogger.logThroughputTestSize(testSize);
            // A missing URL writes the built-in default and does not leave the key unset, so the
            // constructor's own null fallback applies only before the first successful apply.
            String downloadUrl;
            if (downloadThroughputTestUrl != null) {
                downloadUrl = downloadThroughputTestUrl;
            } else {
                downloadUrl = "https://download.example/download/testfile";
            }
            SdkPreferences.setConfigValue(AppContext.getContext(), "DownloadURL", downloadUrl);
            String uploadUrl;
            if (uploadThroughputTestUrl != null) {
                uploadUrl = uploadThroughputTestUrl;
            } else {
                uploadUrl = "https://upload.example/uploadfile";
            }
            SdkPreferences.setConfigValue(AppContext.getContext(), "UploadURL", uploadUrl);
            String uploadMethod = uploadHttpMethod != null ? uploadHttpMethod : "PUT";
            SdkPreferences.setConfigValue(AppContext.getContext(), "tut_test_13", uploadMethod);
            String serverResponseUrl;
            if (qosServerResponseTestUrl != null) {
                serverResponseUrl = qosServerResponseTestUrl;
            } else {
                serverResponseUrl = "response-test.example";
            }
            SdkPreferences.setConfigValue(AppContext.getContext(), "ServerResponseURL", serverResponseUrl);
            // The servers are wrapped in an object under qtServers and stored as text. Without
            // servers an empty object is stored, which the constructor parses to an empty object.
            JSONObject qtServersObject;
            if (qtServers != null) {
                qtServersObject = new JSONObject().put("qtServers", qtServers);
            } else {
                qtServersObject = new JSONObject();
            }
            SdkPreferences.setConfigValue(AppContext.getContext(), "QTServers", qtServersObject.toString());
            // ICMP testing defaults to on when absent, and traceroute below defaults to off.
            if (enableIcmpTest != null) {
                boolean parsed = Boolean.parseBoolean(enableIcmpTest);
                PreferenceStore.putBoolean(AppContext.context, "i_test1", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "i_test1", true);
            }
            if (enableTraceroute != null) {
                boolean parsed = Boolean.parseBoolean(enableTraceroute);
                PreferenceStore.putBoolean(AppContext.context, "i_test9", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "i_test9", false);
            }
            if (icmpTestUrl != null) {
                PreferenceStore.putString(AppContext.context, "i_test2", icmpTestUrl);
            } else {
                PreferenceStore.putString(AppContext.context, "i_test2", "www.google.com");
            }
            if (icmpTestCount != null) {
                int parsed = Integer.parseInt(icmpTestCount);
                PreferenceStore.putInt(AppContext.context, parsed, "i_test3");
            } else {
                PreferenceStore.putInt(AppContext.context, 5, "i_test3");
            }
            if (icmpTestSize != null) {
                int parsed = Integer.parseInt(icmpTestSize);
                PreferenceStore.putInt(AppContext.context, parsed, "i_test4");
            } else {
                PreferenceStore.putInt(AppContext.context, 56, "i_test4");
            }
            if (icmpTestPeriod != null) {
                int parsed = Integer.parseInt(icmpTestPeriod);
                PreferenceStore.putInt(AppContext.context, parsed, "i_test5_1");
            } else {
                PreferenceStore.putInt(AppContext.context, 1000, "i_test5_1");
            }
            // Parsed as a long to match the constructor's getLong read of i_test8.
            if (icmpTimeout != null) {
                PreferenceStore.putLong(Long.parseLong(icmpTimeout), AppContext.context, "i_test8");
            } else {
                PreferenceStore.putLong(10L, AppContext.context, "i_test8");
            }
            if (icmpTestArguments != null) {
                PreferenceStore.putString(AppContext.context, "i_test6", icmpTestArguments);
            } else {
                PreferenceStore.putString(AppContext.context, "i_test6", "");
            }
            if (tracerouteNodeTimeout != null) {
                int parsed = Integer.parseInt(tracerouteNodeTimeout);
                PreferenceStore.putInt(AppContext.context, parsed, "i_test10");
            } else {
                PreferenceStore.putInt(AppContext.context, 5, "i_test10");
            }
            if (tracerouteMaxHopCount != null) {
                int parsed = Integer.parseInt(tracerouteMaxHopCount);
                PreferenceStore.putInt(AppContext.context, parsed, "i_test11");
            } else {
                PreferenceStore.putInt(AppContext.context, 30, "i_test11");
            }
            if (tracerouteTestPeriod != null) {
                int parsed = Integer.parseInt(tracerouteTestPeriod);
                PreferenceStore.putInt(AppContext.context, parsed, "i_test12");
            } else {
                PreferenceStore.putInt(AppContext.context, 200, "i_test12");
            }
            if (tracerouteTestTimeout != null) {
                int parsed = Integer.parseInt(tracerouteTestTimeout);
                PreferenceStore.putInt(AppContext.context, parsed, "i_test13");
            } else {
                PreferenceStore.putInt(AppContext.context, 60, "i_test13");
            }
            if (tracerouteTestCount != null) {
                int parsed = Integer.parseInt(tracerouteTestCount);
                PreferenceStore.putInt(AppContext.context, parsed, "i_test14");
            } else {
                PreferenceStore.putInt(AppContext.context, 3, "i_test14");
            }
            if (tracerouteFirstHopCellular != null) {
                int parsed = Integer.parseInt(tracerouteFirstHopCellular);
                PreferenceStore.putInt(AppContext.context, parsed, "i_test16");
            } else {
                PreferenceStore.putInt(AppContext.context, 1, "i_test16");
            }
            if (tracerouteFirstHopWifi != null) {
                int parsed = Integer.parseInt(tracerouteFirstHopWifi);
                PreferenceStore.putInt(AppContext.context, parsed, "i_test17");
            } else {
                PreferenceStore.putInt(AppContext.context, 1, "i_test17");
            }
            // The server list is stored as the array's JSON text. The constructor parses it again
            // and keeps only each object's icmpTestUrl.
            if (icmpTestServers != null) {
                String servers = icmpTestServers.toString();
                PreferenceStore.putString(AppContext.context, "i_test7", servers);
            } else {
                PreferenceStore.putString(AppContext.context, "i_test7", "");
            }
            if (tracerouteIpv4Mask != null) {
                PreferenceStore.putString(AppContext.context, "i_test18", tracerouteIpv4Mask);
            } else {
                PreferenceStore.putString(AppContext.context, "i_test18", "255.255.255.255");
            }
            if (tracerouteIpv6Mask != null) {
                PreferenceStore.putString(AppContext.context, "i_test19", tracerouteIpv6Mask);
            } else {
                PreferenceStore.putString(AppContext.context, "i_test19", "/128");
            }
            if (tracerouteIpMaskCount != null) {
                int parsed = Integer.parseInt(tracerouteIpMaskCount);
                PreferenceStore.putInt(AppContext.context, parsed, "i_test20");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "i_test20");
            }
            if (enableVideoTestOnConnectivityChange != null) {
                boolean parsed = Boolean.parseBoolean(enableVideoTestOnConnectivityChange);
                PreferenceStore.putBoolean(AppContext.context, "v_test2", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "v_test2", false);
            }
            if (enableVideoTestOverWifi != null) {
                boolean parsed = Boolean.parseBoolean(enableVideoTestOverWifi);
                PreferenceStore.putBoolean(AppContext.context, "v_test3", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "v_test3", false);
            }
            if (enableVideoTestOverCellular != null) {
                boolean parsed = Boolean.parseBoolean(enableVideoTestOverCellular);
                PreferenceStore.putBoolean(AppContext.context, "v_test4", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "v_test4", false);
            }
            if (enablePeriodicVideoTest != null) {
                boolean parsed = Boolean.parseBoolean(enablePeriodicVideoTest);
                PreferenceStore.putBoolean(AppContext.context, "v_test12", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "v_test12", false);
            }
            // The video frequency and the two minimum video deltas below default to 86400, as in
            // the constructor.
            if (periodicVideoTestFrequency != null) {
                int parsed = Integer.parseInt(periodicVideoTestFrequency);
                PreferenceStore.putInt(AppContext.context, parsed, "v_test13");
            } else {
                PreferenceStore.putInt(AppContext.context, 86400, "v_test13");
            }
            if (minVideoCellularTestDelta != null) {
                int parsed = Integer.parseInt(minVideoCellularTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_7");
            } else {
                PreferenceStore.putInt(AppContext.context, 86400, "tut_test_7");
            }
            if (minVideoWifiTestDelta != null) {
                int parsed = Integer.parseInt(minVideoWifiTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "tut_test_8");
            } else {
                PreferenceStore.putInt(AppContext.context, 86400, "tut_test_8");
            }
            // v_test15 is written before the foreground block copies it into f_test2 when no
            // override is sent.
            if (connectivityVideoTestDelta != null) {
                int parsed = Integer.parseInt(connectivityVideoTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "v_test15");
            } else {
                PreferenceStore.putInt(AppContext.context, 0, "v_test15");
            }
            // v_test14 is the error limit the constructor passes as the last argument of
            // parseVideoTests.
            if (videoStreamErrorLimit != null) {
                int parsed = Integer.parseInt(videoStreamErrorLimit);
                PreferenceStore.putInt(AppContext.context, parsed, "v_test14");
            } else {
                PreferenceStore.putInt(AppContext.context, 10, "v_test14");
            }
            // videoTests arrives already parsed, so its toString gives normalised JSON text. When
            // it is absent, the default list's text is stored.
            if (videoTests != null) {
                String tests = videoTests.toString();
                PreferenceStore.putString(AppContext.context, "v_test6", tests);
            } else {
                String tests = Constants3.DEFAULT_VIDEO_TESTS.toString();
                PreferenceStore.putString(AppContext.context, "v_test6", tests);
            }
            // Video filters are stored as JSON array text with putString, while the main test
            // filters above use putList. The constructor reads both kinds with getStringList.
            if (videoMccTestFilter != null && (!videoMccTestFilter.isNull(0) && videoMccTestFilter.length() != 0)) {
                String filter = videoMccTestFilter.toString();
                PreferenceStore.putString(AppContext.context, "v_test10", filter);
            } else {
                String filter = Constants3.DEFAULT_MCC_TEST_FILTER.toString();
                PreferenceStore.putString(AppContext.context, "v_test10", filter);
            }
            if (videoMccmncTestFilter != null && !videoMccmncTestFilter.isNull(0)
                    && videoMccmncTestFilter.length() != 0) {
                String filter = videoMccmncTestFilter.toString();
                PreferenceStore.putString(AppContext.context, "v_test9", filter);
            } else {
                String filter = Constants3.DEFAULT_MCCMNC_TEST_FILTER.toString();
                PreferenceStore.putString(AppContext.context, "v_test9", filter);
            }
            if (videoSsidTestFilter != null && !videoSsidTestFilter.isNull(0) && videoSsidTestFilter.length() != 0) {
                String filter = videoSsidTestFilter.toString();
                PreferenceStore.putString(AppContext.context, "v_test8", filter);
            } else {
                String filter = Constants3.DEFAULT_SSID_TEST_FILTER.toString();
                PreferenceStore.putString(AppContext.context, "v_test8", filter);
            }
            if (videoNetworkTypeFilter != null && !videoNetworkTypeFilter.isNull(0)
                    && videoNetworkTypeFilter.length() != 0) {
                String filter = videoNetworkTypeFilter.toString();
                PreferenceStore.putString(AppContext.context, "v_test11", filter);
            } else {
                String filter = Constants3.DEFAULT_NETWORK_TYPE_FILTER.toString();
                PreferenceStore.putString(AppContext.context, "v_test11", filter);
            }
            if (videoTestLocationFilter != null && !videoTestLocationFilter.isNull(0)
                    && videoTestLocationFilter.length() != 0) {
                String filter = videoTestLocationFilter.toString();
                PreferenceStore.putString(AppContext.context, "v_test7", filter);
            } else {
                String filter = Constants3.DEFAULT_VIDEO_LOCATION_FILTER.toString();
                PreferenceStore.putString(AppContext.context, "v_test7", filter);
            }
            // Without a dynamic entry, d_test_0 and the per-test quota state stay as they are.
            // Otherwise updateQoSTestPreferences compares the ids of the stored text with those of
            // the new text.
            if (dynamicConfiguration != null) {
                updateQoSTestPreferences(TestConfigParser.getTestConfigValue(), dynamicConfiguration);
            }
            // Every f_test key is written on each run: the override when one is present, otherwise
            // a copy of the background value written above. Foreground and background therefore
            // stay equal unless an override is sent.
            if (foregroundConnectivityQoSTestDelta != null) {
                int parsed = Integer.parseInt(foregroundConnectivityQoSTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "f_test1");
            } else {
                // Read back from qos_1, which this method has just written from
                // connectivityQoSTestDelta or from its default 0.
                int stored = PreferenceStore.getInt(AppContext.context, 0, "qos_1");
                PreferenceStore.putInt(AppContext.context, stored, "f_test1");
            }
            if (foregroundLocationServerResponseTestDelta != null) {
                int parsed = Integer.parseInt(foregroundLocationServerResponseTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "f_test3");
            } else {
                int stored = PreferenceStore.getInt(AppContext.context, 1,
                        "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()");
                PreferenceStore.putInt(AppContext.context, stored, "f_test3");
            }
            if (foregroundLocationThroughputTestDelta != null) {
                int parsed = Integer.parseInt(foregroundLocationThroughputTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "f_test4");
            } else {
                int stored = PreferenceStore.getInt(AppContext.context, 1,
                        "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()");
                PreferenceStore.putInt(AppContext.context, stored, "f_test4");
            }
            if (foregroundLocationTestTimeDelta != null) {
                int parsed = Integer.parseInt(foregroundLocationTestTimeDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "f_test5");
            } else {
                int stored = PreferenceStore.getInt(AppContext.context, 0, "loc_7");
                PreferenceStore.putInt(AppContext.context, stored, "f_test5");
            }
            if (foregroundConnectivityVideoTestDelta != null) {
                int parsed = Integer.parseInt(foregroundConnectivityVideoTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "f_test2");
            } else {
                int stored = PreferenceStore.getInt(AppContext.context, 0, "v_test15");
                PreferenceStore.putInt(AppContext.context, stored, "f_test2");
            }
            if (foregroundMinPassiveTestDelta != null) {
                PreferenceStore.putLong(Long.parseLong(foregroundMinPassiveTestDelta), AppContext.context,
                        "f_test6");
            } else {
                // The long deltas use getLong and putLong, like their background keys.
                PreferenceStore.putLong(PreferenceStore.getLong(0L, AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()"), AppContext.context, "f_test6");
            }
            if (foregroundMinResponseTestDelta != null) {
                PreferenceStore.putLong(Long.parseLong(foregroundMinResponseTestDelta), AppContext.context,
                        "f_test7");
            } else {
                PreferenceStore.putLong(PreferenceStore.getLong(0L, AppContext.context,
                        "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()"), AppContext.context, "f_test7");
            }
            if (foregroundMinCellularThroughputTestDelta != null) {
                int parsed = Integer.parseInt(foregroundMinCellularThroughputTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "f_test8");
            } else {
                int stored = PreferenceStore.getInt(AppContext.context, 0, "tut_test_5");
                PreferenceStore.putInt(AppContext.context, stored, "f_test8");
            }
            if (foregroundMinWifiThroughputTestDelta != null) {
                int parsed = Integer.parseInt(foregroundMinWifiThroughputTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "f_test9");
            } else {
                int stored = PreferenceStore.getInt(AppContext.context, 0, "tut_test_6");
                PreferenceStore.putInt(AppContext.context, stored, "f_test9");
            }
            if (foregroundMinVideoCellularTestDelta != null) {
                int parsed = Integer.parseInt(foregroundMinVideoCellularTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "f_test10");
            } else {
                int stored = PreferenceStore.getInt(AppContext.context, 86400, "tut_test_7");
                PreferenceStore.putInt(AppContext.context, stored, "f_test10");
            }
            if (foregroundMinVideoWifiTestDelta != null) {
                int parsed = Integer.parseInt(foregroundMinVideoWifiTestDelta);
                PreferenceStore.putInt(AppContext.context, parsed, "f_test11");
            } else {
                int stored = PreferenceStore.getInt(AppContext.context, 86400, "tut_test_8");
                PreferenceStore.putInt(AppContext.context, stored, "f_test11");
            }
            if (enableHistoricals != null) {
                boolean parsed = Boolean.parseBoolean(enableHistoricals);
                PreferenceStore.putBoolean(AppContext.context, "t_test1", parsed);
            } else {
                PreferenceStore.putBoolean(AppContext.context, "t_test1", false);
            }
            if (historicalSamplingPeriod != null) {
                int parsed = Integer.parseInt(historicalSamplingPeriod);
                PreferenceStore.putInt(AppContext.context, parsed, "t_test2");
            } else {
                PreferenceStore.putInt(AppContext.context, 30, "t_test2");
            }
            if (historicalEntriesPerTechnology != null) {
                int parsed = Integer.parseInt(historicalEntriesPerTechnology);
                PreferenceStore.putInt(AppContext.context, parsed, "t_test3");
            } else {
                PreferenceStore.putInt(AppContext.context, 2, "t_test3");
            }
            if (historicalTimestampRoundToSeconds != null) {
                int parsed = Integer.parseInt(historicalTimestampRoundToSeconds);
                PreferenceStore.putInt(AppContext.context, parsed, "t_test4");
            } else {
                PreferenceStore.putInt(AppContext.context, 86400, "t_test4");
            }
            if (historicalDownloadThroughputRoundToKbps != null) {
                int parsed = Integer.parseInt(historicalDownloadThroughputRoundToKbps);
                PreferenceStore.putInt(AppContext.context, parsed, "t_test5");
            } else {
                PreferenceStore.putInt(AppContext.context, 200, "t_test5");
            }
            // Parsed as a long; the 104857600 default matches the constructor's.
            if (historicalTransceivedBytesRoundToBytes != null) {
                PreferenceStore.putLong(Long.parseLong(historicalTransceivedBytesRoundToBytes),
                        AppContext.context, "t_test6");
            } else {
                PreferenceStore.putLong(104857600L, AppContext.context, "t_test6");
            }
            // parseDiagnosticsConfig handles its own errors, so the diagnostics step never makes
            // this method return false.
            if (diagnostics != null) {
                parseDiagnosticsConfig(diagnostics);
            }
            return true;
        } catch (Exception e) {
            AppLog.logException("TNAT_SDK_ConfigurationContainer", "Input configuration  error   ", e);
        }
        return false;
    }

    /**
     * Clears dscProfileRequested before starting, so startNat(false) runs with the flag reset. Any
     * exception from the restart is logged and not rethrown.
     */
    public static void restartSdkWithNewConfig() {
        AppLog.logInfo("TNAT_SDK_ConfigurationContainer", "RESTART SDK WITH NEW DSC");
        try {
            AutomatedCollection.dscProfileRequested = false;
            AutomatedCollection.startNat(false);
        } catch (Exception e) {
            AppLog.logException("TNAT_SDK_ConfigurationContainer",
                    StringBuilderFactory.create("Error: ").append(e.getMessage()).toString(), e);
        }
    }
}
