/*
 * Drives automated network-quality collection for the SDK: it starts and stops collection,
 * registers and removes broadcast receivers, schedules the export and periodic QoS timers, and
 * writes connection rows and passive tests into a local SQLite database. Control enters through
 * initializeWithKey, resumeSdk, startNat, stopNat and shutdownSdk, and through the static
 * receivers, which react to local broadcasts for export completion, connectivity changes,
 * configuration refreshes, deployment-key check results, archive completion and high-priority
 * start requests. Most state lives in public static fields here and in AppContext, guarded by the
 * static lock objects. Before an insert or test, maybeArchiveDb can divert the flow into clearing
 * or archiving the database. pauseCollection and resetSdkFlags bracket those phases by disabling
 * and re-enabling the network queue.
 */
package com.raltatia.sdk.framework;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;


import com.raltatia.AppForegroundState;
import com.raltatia.AppLog;
import com.raltatia.AppState;
import com.raltatia.ApplicationExitInfoRecord;
import com.raltatia.BaseHistory;
import com.raltatia.CellConnectivityMonitor;
import com.raltatia.CellSnapshot;
import com.raltatia.CellularStateInfo;
import com.raltatia.CloseUtils;
import com.raltatia.ConfigFlags;
import com.raltatia.ConfigPreferences;
import com.raltatia.ConfigurationContainer;
import com.raltatia.ConnectionInformation2;
import com.raltatia.ConnectionInsertTask;
import com.raltatia.ConnectionTable;
import com.raltatia.ConnectionType;
import com.raltatia.Constants3;
import com.raltatia.DatabaseErrorHandler;
import com.raltatia.DbExporter;
import com.raltatia.DbManager;
import com.raltatia.DbTables;
import com.raltatia.DefaultHistory;
import com.raltatia.DeploymentKeyChecker;
import com.raltatia.DeviceIdStore;
import com.raltatia.DeviceInfoUtils;
import com.raltatia.DeviceTable;
import com.raltatia.DkCheckRetryRunnable;
import com.raltatia.DkRetryPolicy;
import com.raltatia.DscDownloadRunnable;
import com.raltatia.DscUpdateManager;
import com.raltatia.ExceptionLogger;
import com.raltatia.ExportTask;
import com.raltatia.GoogleLocationService;
import com.raltatia.Handler2;
import com.raltatia.HistoricalsStore;
import com.raltatia.InsertDataHelper;
import com.raltatia.KeyValueStore;
import com.raltatia.LocalBroadcaster;
import com.raltatia.LocationManager2;
import com.raltatia.LogEntries;
import com.raltatia.LogHandler;
import com.raltatia.LogHelper;
import com.raltatia.LogLevel;
import com.raltatia.NetworkFilter;
import com.raltatia.NetworkQueue;
import com.raltatia.NetworkQueueController;
import com.raltatia.NetworkQueueExecutor;
import com.raltatia.NetworkStateReceiver;
import com.raltatia.NetworkType;
import com.raltatia.NrState;
import com.raltatia.NullLogger;
import com.raltatia.OverrideNetworkType;
import com.raltatia.PeriodicQosTask;
import com.raltatia.PreferenceStore;
import com.raltatia.QosRecord;
import com.raltatia.QosTable;
import com.raltatia.QtServerSelector;
import com.raltatia.RegistrationRequest;
import com.raltatia.SdkManager;
import com.raltatia.SdkPreferences;
import com.raltatia.ServerResponseMetrics;
import com.raltatia.SignalMetrics;
import com.raltatia.ThroughputMetrics;
import com.raltatia.SimConfig;
import com.raltatia.StringBuilderFactory;
import com.raltatia.SystemStats;
import com.raltatia.TUUtilityFunctions;
import com.raltatia.TelephonyException;
import com.raltatia.TelephonyProvider;
import com.raltatia.TelephonySnapshot;
import com.raltatia.TestMetrics;
import com.raltatia.TestStatus2;
import com.raltatia.TestTrigger;
import com.raltatia.TnDataDbHelper;
import com.raltatia.TnatLogPaths;
import com.raltatia.WifiManagerException;
import com.raltatia.WifiScanReceiver;
import com.raltatia.WifiStateManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import unnamed.StringHelper;

/*
 * Purpose: Internal controller for automated collection, state transitions, and dispatch
 */
public final class AutomatedCollection {
    // Boolean to check if the periodic QOS runnable is already scheduled
    public static boolean periodicQosScheduled;

    // keeps track of whether the secondary cell is currently active
    public static boolean lteActive;

    // keeps track of whether the secondary cell was active on the last check
    public static boolean lteWasActive;

    // keeps track of the connection id of the last secondary cell test
    public static int lastCellId;

    // keeps track of the latest export complete intent to avoid handling it twice.
    public static volatile Intent lastExportCompleteIntent;

    // keep track of the latest connectivity intent to avoid handling it twice
    public static Intent lastConnectivityIntent;

    // pauses all data collection if set
    public static volatile boolean collectionPaused;

    // records the minimum value of timer interval(in seconds) among the various timerIntervals
    public static int minTimerIntervalSec;

    // Store the timer intervals independently for each test.
    public static int qosTimerInterval;
    /**
     * In this class only scheduleQosTimer writes these interval fields, and it puts the same
     * minimum interval into qosTimerInterval, passiveTimerInterval and activeTimerInterval, so all
     * three start out equal.
     */
    public static int passiveTimerInterval;
    public static int activeTimerInterval;

    // boolean to check whether any receivers are registered
    public static boolean receiversRegistered;

    // boolean to check whether the DK check receiver is registered.
    public static boolean dscDownloadCompletedReceiverRegistered;

    //boolean to check whether dsc update receiver is registered
    public static boolean dscRefreshRegistered;

    // boolean to check whether the archive complete receiver is registered
    public static boolean archiveReceiverRegistered;

    // boolean to check if the deep idle broadcast receiver is registered.
    public static boolean idleReceiverRegistered;

    // boolean to check whether the export complete receiver is registered
    public static boolean exportReceiverRegistered;

    // keeps track of the kind of the scheduled export
    public static boolean exportScheduledNormally = true;
    /**
     * Set together with exportScheduledNormally in scheduleExportTimer as exact opposites. The
     * timer task passes both to exportDb2 and then clears whichever is true, so after the first
     * run of a schedule both are false and every later periodic run calls exportDb2 with false for
     * both.
     */
    public static boolean exportScheduledForced;

    // boolean to check whether the high priority start receiver is registered
    public static boolean highPriorityStartReceiverRegistered;

    // boolean to check whether the Connectivity receiver is registered
    public static boolean connectivityReceiverRegistered;

    //This variable which keeps track of the last passive test
    public static long lastPassiveTestTime;

    // Store timer intervals of different attributes
    public static int cellQosInterval;
    /**
     * Holds the randomized server-response frequency chosen in scheduleQosTimer, before it is
     * compared against the other intervals.
     */
    public static int serverResponseInterval;
    /**
     * Receives the tnc interval from the configuration in scheduleQosTimer; the randomized
     * periodic throughput frequency goes into cellQosInterval instead.
     */
    public static int throughputInterval;
    /**
     * Receives the configured periodic passive test frequency in scheduleQosTimer.
     */
    public static int locationQosInterval;

    // keeps track of whether the initial connection has been inserted
    public static volatile boolean initialTestDone;

    // keeps track of whether we've requested a download profile from DSC repo
    public static volatile boolean dscProfileRequested;

    //mutex lock to ensure that the initial insert connection is not called twice
    public static final Object insertConnectionLock = new Object();

    //mutex lock to ensure that a device info insert is not called twice
    public static final Object deviceInfoLock = new Object();

    //mutex lock for export requests
    public static final Object exportLock = new Object();

    //mutex lock for the export decision
    public static final Object archiveLock = new Object();

    //mutex lock to ensure that the timers aren't reset by multiple threads at the same time
    public static final Object timerLock = new Object();

    //mutex lock for passive test inserts
    public static final Object passiveTestLock = new Object();

    //mutex lock to ensure that test requests aren't processed at the same time
    public static final Object qosTestLock = new Object();

    //mutex lock used for starting QoS tests and cancelling the QoS timer
    public static final Object qosStartLock = new Object();

    /**
     * Handles the export-complete local broadcast that startNat registers. It clears the exporting
     * flag and notifies the job-service callback on API 26 and above. On success it updates the
     * log store, clears Pending_Export, purges old historicals and stores the success time. With
     * the resume flag set, both the success and the failure branch re-register the receivers. The
     * flag reset differs between them: on success it runs only when tests resume, on failure it
     * runs every time.
     */
    public static BroadcastReceiver exportCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // ignore a repeated delivery of the same broadcast
                if (intent == lastExportCompleteIntent) {
                    // A repeated delivery is detected by object identity only; a different Intent
                    // object carrying the same extras is processed again.
                    return;
                }
                // Stored before any work so that a second delivery of this same object stops at
                // the identity check even if this run throws later.
                lastExportCompleteIntent = intent;

                AppLog.info("AutomatedCollection", "Export Complete broadcast received");

                // Both extras default to false when missing, so an intent without them is handled
                // as a failed export that does not resume tests.
                boolean exportSuccess = intent.getBooleanExtra("tusdk_3", false);
                boolean resumeTests = intent.getBooleanExtra("tusdk_4", false);
                // Cleared first so that runTestRequest and exportDb2, which both return early
                // while it is set, are unblocked even if a later step throws.
                AppContext.isExporting = false;

                // The job-service bridge is used only above API 25, and only when a callback has
                // been installed.
                if (Build.VERSION.SDK_INT > 25) {
                    JobServiceBridge.Callback callback = JobServiceBridge.callback;
                    if (callback != null) {
                        callback.onExportFinished(exportSuccess);
                    }
                }
                if (exportSuccess) {
                    AppLog.info("AutomatedCollection", "receiver: Export successful");
                    // Exported log entries are only marked while collection is still running, but
                    // deleted once it has stopped; both branches require a file logger to exist.
                    if (AppContext.getConfig().exportingLogsWithData) {
                        if (ConfigFlags.running) {
                            if (LogHelper.fileLogger != null) {
                                LogEntries tnatLogs = LogHelper.getTnatLogs();
                                if (tnatLogs != null) {
                                    tnatLogs.markExported();
                                }
                            }
                        } else if (LogHelper.fileLogger != null) {
                            LogEntries tnatLogs = LogHelper.getTnatLogs();
                            if (tnatLogs != null) {
                                tnatLogs.deleteExported();
                            }
                        }
                    }
                    // Clearing this stops the connectivity receiver from forcing an export on the
                    // next Wi-Fi connection; shouldExport sets it again whenever exportable data
                    // is found.
                    PreferenceStore.putBoolean(AppContext.context, "Pending_Export", false);

                    HistoricalsStore.purgeOldHistoricals();

                    // Registration errors are logged and do not prevent the flag reset that
                    // follows.
                    if (resumeTests) {
                        try {
                            AutomatedCollection.registerReceivers();
                        } catch (Exception e) {
                            AppLog.debug("AutomatedCollection", "Exception: " + e.toString());
                        }
                        AutomatedCollection.resetSdkFlags();
                    }

                    // Update time of last successful background behavior so that it can be logged in next Export.
                    Context appContext = AppContext.context;
                    // Stored as a decimal string of epoch milliseconds in the shared multi-SDK
                    // preference file rather than the SDK's own preferences.
                    long currentTimeMillis = System.currentTimeMillis();
                    SdkPreferences.setPrefString(appContext, SdkPreferences.getMultiSdkPrefsFileName(appContext),
                            "LAST_RUNNING_SDK_BEHAVIOR_TIME", String.valueOf(currentTimeMillis));
                } else {
                    AppLog.info("AutomatedCollection", "receiver: Export failed");
                    // The failure branch registers receivers only when resuming, but resets the
                    // SDK flags in every case, so collection continues even after a failed export.
                    if (resumeTests) {
                        try {
                            AutomatedCollection.registerReceivers();
                        } catch (Exception e2) {
                            AppLog.debug("AutomatedCollection", "Exception: " + e2.toString());
                        }
                    }
                    AutomatedCollection.resetSdkFlags();
                }

                // When tests are not resumed and the extra asks for it, a connection row is
                // inserted with missedExport set and no record, so insertConnectionInfo builds the
                // record from the current connection type at the current time.
                if (!resumeTests && intent.getBooleanExtra("tusdk_5", false)) {
                    AutomatedCollection.insertConnectionInfo(System.currentTimeMillis(), null, false, false, true);
                }

                // Flushes the log store whatever the export result; any Exception raised in this
                // method ends in the catch below and is only logged.
                LogHelper.getTnatLogs().flush(true, true);
            } catch (Exception e3) {
                AppLog.error("AutomatedCollection", "Error export receiver.", e3);
            }
        }
    };

    // receiver for data collected on connectivity changes
    public static BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Receives the app-level connectivity broadcast registered in registerReceivers, rebuilds
        // a QosRecord from its extras and turns it into a connection row. The first accepted
        // broadcast after a start inserts the initial connection and starts the export timer;
        // later ones insert a new connection each.
        @Override
        public void onReceive(Context context, Intent intent) {
            // isSystemTimeValid already shuts the SDK down when it rejects the clock, so this
            // early return can follow a shutdown.
            if (!AutomatedCollection.isSystemTimeValid()) {
                return;
            }

            // When the provider reports that the operator name held by the SDK manager needs a
            // refresh, the telephony listener is reset and restarted before the extras are read.
            if (TelephonyProvider.getInstance().needsRefresh(
                    SdkPreferences.getManager(AppContext.context).networkInfo.operatorName)) {
                TelephonyProvider.getInstance().reset();
                TelephonyProvider.getInstance().stopListening();
                TelephonyProvider.getInstance().startListening();
            }

            // get and parse bundle extras
            Bundle bundleExtras = intent.getExtras();
            // Missing int and long extras read as 0 through the Bundle defaults; missing strings
            // read as null and are passed to QosRecord unchanged.
            ConnectionType status = ConnectionType.fromValue(bundleExtras.getInt("tusdk_8", 0));
            int subID = bundleExtras.getInt("tusdk_29");
            String impactedGnssAccuracy = bundleExtras.getString("tusdk_32");
            long trafficTimeDifference = bundleExtras.getLong("tusdk_9", 0L);
            long pingTimeDifference = bundleExtras.getLong("tusdk_23");
            int pingStatus = bundleExtras.getInt("tusdk_22");
            String connectionIdString = bundleExtras.getString("tusdk_20");
            String cellInfoTimeStampString = bundleExtras.getString("tusdk_28");
            long wifiTimeDifference = bundleExtras.getLong("tusdk_21", 0L);
            long cellTimeDifference = bundleExtras.getLong("tusdk_16", 0L);
            String longitude = bundleExtras.getString("tusdk_25");
            String latitude = bundleExtras.getString("tusdk_24");
            int phoneCarrierId = bundleExtras.getInt("tusdk_30");
            int gCode = bundleExtras.getInt("tusdk_27");
            int microSubType = bundleExtras.getInt("tusdk_26");
            int locationProvider = bundleExtras.getInt("tusdk_31");
            int signalStrength = bundleExtras.getInt("tusdk_17");
            int lac = bundleExtras.getInt("tusdk_18");
            int pci = bundleExtras.getInt("tusdk_19");
            int locationAccuracy = bundleExtras.getInt("tusdk_33");
            String simState = bundleExtras.getString("tusdk_35");
            String simOpName = bundleExtras.getString("tusdk_36");
            int dataNetworkType = bundleExtras.getInt("tusdk_34");
            int voiceNetworkType = bundleExtras.getInt("tusdk_37");
            int dataState = bundleExtras.getInt("tusdk_38");
            String nrCellId = bundleExtras.getString("tusdk_51");
            String nrBand = bundleExtras.getString("tusdk_52");
            int nrArfcn = bundleExtras.getInt("tusdk_50");
            String operatorName = bundleExtras.getString("tusdk_53");
            String networkOperator = bundleExtras.getString("tusdk_54");
            String simOperator = bundleExtras.getString("tusdk_55");
            int carrierId = bundleExtras.getInt("tusdk_56");
            String registeredPlmn = bundleExtras.getString("tusdk_57");
            int bandwidth = bundleExtras.getInt("tusdk_58");
            int channelNumber = bundleExtras.getInt("tusdk_59");
            int duplexMode = bundleExtras.getInt("tusdk_60");
            String cellBands = bundleExtras.getString("tusdk_61");
            int roamingType = bundleExtras.getInt("tusdk_62");

            QosRecord connectionInfo = new QosRecord(status, subID, impactedGnssAccuracy, trafficTimeDifference,
                    pingTimeDifference, pingStatus, connectionIdString, cellInfoTimeStampString, wifiTimeDifference,
                    cellTimeDifference, longitude, latitude, phoneCarrierId, gCode, microSubType, locationProvider,
                    signalStrength, lac, pci, locationAccuracy, simState, simOpName, dataNetworkType, voiceNetworkType,
                    dataState, nrCellId, nrBand, nrArfcn, operatorName, networkOperator, simOperator, carrierId,
                    registeredPlmn, bandwidth, channelNumber, duplexMode, cellBands, roamingType);

            // Storing the highest SCTS in NAT framework
            long latestTimestamp = AppContext.latestConnectionTimestamp;
            // Out-of-order broadcasts are dropped: a record older than the newest connection
            // timestamp seen so far returns here. Example: latest 1000, record 999 is dropped;
            // record 1000 is kept because the test is strict.
            long timestamp = connectionInfo.timestamp;
            if (latestTimestamp > timestamp) {
                return;
            }
            // The watermark is advanced before the archiving check, so a broadcast that is then
            // ignored because an archive is running still moves it forward.
            AppContext.latestConnectionTimestamp = timestamp;

            try {
                if (AppContext.isArchiving) {
                    return;
                }

                // Collection is paused for every broadcast that gets this far; the only
                // resetSdkFlags call in this receiver is in the repeated-intent branch below.
                AutomatedCollection.pauseCollection();

                // initialTestDone is cleared by stopNat, so the first broadcast after each start
                // inserts with fromStart set, schedules a normal, non-immediate export timer and
                // returns before the duplicate-intent check.
                if (!AutomatedCollection.initialTestDone) {
                    AutomatedCollection.initialTestDone = true;
                    AutomatedCollection.insertConnectionInfo(connectionInfo.timestamp, connectionInfo, true, false, false);
                    AutomatedCollection.scheduleExportTimer(false, false);
                    return;
                }

                // If this connectivity broadcast came from the same intent as before return and reset flags
                if (AutomatedCollection.lastConnectivityIntent == intent) {
                    AutomatedCollection.lastConnectivityIntent = intent;
                    AutomatedCollection.resetSdkFlags();
                    return;
                }

                // Remembered before the insert, so a later redelivery of this object takes the
                // resume branch above.
                AutomatedCollection.lastConnectivityIntent = intent;

                AppLog.info("AutomatedCollection", "CONNECTION has changed to " + connectionInfo.status.name() + " (NAT)");

                ConnectionType connectionType = connectionInfo.status;
                // A real connection gets its own try so an insert failure is logged under a
                // separate message; NONE and UNKNOWN take the else branch and insert a row as
                // well, without the Wi-Fi export check.
                if (connectionType != ConnectionType.NONE && connectionType != ConnectionType.UNKNOWN) {
                    try {
                        // if an export is pending and the last export didn't fail, schedule a forced export on wifi
                        if (TUUtilityFunctions.isWifiNetwork(connectionType)
                                && PreferenceStore.getBoolean(AppContext.context, "Pending_Export")
                                && !PreferenceStore.getBoolean(AppContext.context, "LAST_EXPORT_FAILED")) {
                            // A forced export is queued on a Wi-Fi connection only when data is
                            // waiting and the last export did not fail; after a failure the normal
                            // timer schedule applies.
                            AutomatedCollection.scheduleExportTimer(false, true);
                        }
                        AutomatedCollection.insertConnectionInfo(connectionInfo.timestamp, connectionInfo, false, false, false);
                    } catch (Exception e2) {
                        AppLog.error("AutomatedCollection", "Error in handleLiveDataConnection", e2);
                    }
                } else {
                    AutomatedCollection.insertConnectionInfo(connectionInfo.timestamp, connectionInfo, false, false, false);
                }
            } catch (Exception exception) {
                AppLog.log(190, "AutomatedCollection", "Error in Connectivity Receiver onReceive", exception);
            }
        }
    };

    // description: broadcast receiver which receives updates from DSC
    public static BroadcastReceiver dscConfigReceiver = new BroadcastReceiver() {
        // Reacts to the configuration-refresh broadcast registered by registerDscRefreshReceiver;
        // it does nothing unless dynamic configuration is enabled in the current configuration.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle extras = intent.getExtras();

                if (extras == null) {
                    AppLog.info("AutomatedCollection", "DSC receiver: intent extras is null. Skipping.");
                    return;
                }

                // Missing keys read as false, so an intent without them counts as a failed
                // download with unchanged content and a valid signature.
                boolean dscSuccess = extras.getBoolean("TU: DOWNLOAD_DSC_SUCCESS");
                boolean servedCachedDsc = extras.getBoolean("TU: UNCHANGED_CONFIGURATION");
                boolean invalidSignature = extras.getBoolean("SIGNATURE_FAILURE");

                AppLog.info("AutomatedCollection", String.format(Locale.ENGLISH,
                        "DSC receiver: SUCCESS: %b, Same Signatures: %b, Invalid Sig: %b",
                        dscSuccess, servedCachedDsc, invalidSignature));

                if (AppContext.getConfig().dynamicConfigurationEnabled) {
                    // An invalid signature stops the SDK with export and hard reset only while
                    // collection is running; when it is not running the code falls through to the
                    // download handling below.
                    if (invalidSignature && ConfigFlags.running) {
                        AppLog.warn("AutomatedCollection", String.format(Locale.ENGLISH,
                                "DSC is likely signed with invalid signature: %b", invalidSignature));
                        AutomatedCollection.shutdownSdk(true, true);
                        return;
                    }
                    // A failed download restarts with the existing configuration only if
                    // collection is stopped; a running collector keeps its current state.
                    if (!dscSuccess) {
                        if (!ConfigFlags.running) {
                            ConfigurationContainer.restartSdkWithNewConfig();
                        }
                    } else {
                        Context appContext = AppContext.context;
                        AppLog.info("TNAT_SDK_ConfigurationContainer", "RESTART APP WITH NEW CONFIG");
                        ConfigurationContainer.refreshConfiguration(appContext, servedCachedDsc);

                        // After a successful download the configuration is always refreshed, but
                        // the SDK restarts only when the content changed or when
                        // setUpNatFoundation requested the profile. Example: unchanged content and
                        // no request leads to a refresh without restart.
                        if (!servedCachedDsc || AutomatedCollection.dscProfileRequested) {
                            ConfigurationContainer.restartSdkWithNewConfig();
                        }
                    }
                }
            } catch (Exception unused) {
                AppLog.error("AutomatedCollection", "Error receiving DSC", unused);
            } catch (InternalError e) {
                // InternalError is an Error, not an Exception, so it needs its own catch; it is
                // logged as a message only.
                AppLog.errorMessage("AutomatedCollection", "InternalError while updating DSC config", e.toString());
            }
        }
    };

    // description: The handler for the dkCheck broadcast message
    public static BroadcastReceiver dkCheckReceiver = new BroadcastReceiver() {
        // Handles the deployment-key check result, registered by registerDscReceiver. Depending on
        // the result it retries the check, shuts down, consumes a time-tolerance failure, or, for
        // a usable key with collection stopped, seeds export times and runs setUpNatFoundation
        // with a configuration download allowed.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared first so that a profile request left from an earlier setup no longer makes
            // startNat return early; setUpNatFoundation may set it again on the success path.
            dscProfileRequested = false;

            // The receiver may run before a context was stored or after shutdownSdk set it to
            // null, so the application context is taken from the broadcast.
            if (AppContext.context == null) {
                AppContext.context = context.getApplicationContext();
            }

            try {
                RegistrationRequest dkCheckResult = (RegistrationRequest) intent.getExtras().getSerializable("tusdk_13");

                // A missing result only resets the initializing marker to -1; no shutdown and no
                // status broadcast follow.
                if (dkCheckResult == null) {
                    SdkPreferences.setInitializingSdk(AppContext.context, -1);
                    return;
                }

                boolean dkExpired;
                boolean timeToleranceError;
                // A failed check re-evaluates the key and reads the stored expired and
                // time-tolerance flags; a passed check sets both local flags to false.
                if (!Boolean.valueOf(dkCheckResult.result)) {
                    Bundle bundle = AutomatedCollection.evaluateDeploymentKey(AppContext.context, dkCheckResult.deploymentKey);
                    Context appContext = AppContext.context;
                    dkExpired = true;
                    // dkExpired starts as true so that an exception while reading the preference
                    // leaves the key treated as expired; a missing preference counts as not
                    // expired.
                    try {
                        String expiredValue = SdkPreferences.getPrefString(appContext, null, "GetDKExpired");
                        if (expiredValue != null) {
                            dkExpired = Boolean.valueOf(expiredValue);
                        } else {
                            dkExpired = false;
                        }
                    } catch (Exception e) {
                    }
                    Context appContext2 = AppContext.context;
                    // Unlike the expired flag, a read error here defaults to false and is logged.
                    try {
                        String toleranceValue = SdkPreferences.getPrefString(appContext2, null, "TimeToleranceFailure");
                        if (toleranceValue != null) {
                            timeToleranceError = Boolean.valueOf(toleranceValue);
                        } else {
                            timeToleranceError = false;
                        }
                    } catch (Exception e) {
                        LogHelper.logIfEnabled(LogLevel.WARNING.high, "TURegistration", e.getMessage(), e);
                        timeToleranceError = false;
                    }
                    // The retry and reset logic runs only when evaluateDeploymentKey asks for
                    // another check; otherwise the flags read above decide directly.
                    if (bundle.getBoolean("TNAT: SHOULD_CHECK")) {
                        if (!dkExpired) {
                            int attempts = DkRetryPolicy.getAttemptCount(AppContext.context);
                            int[] retryDelays = DkRetryPolicy.retryDelays;
                            // With fewer than two recorded attempts the check is retried after a
                            // delay taken from DkRetryPolicy.retryDelays: an attempt index of 0 or
                            // 1 picks that entry, any higher index posts with no delay. The return
                            // skips the self-unregistration below, so this receiver stays
                            // registered for the retried result.
                            if (attempts < 2) {
                                // retry the DK check after a delay
                                try {
                                    int index = DkRetryPolicy.attemptIndex(dkCheckResult.attempt);
                                    long delay = index < 2 ? retryDelays[index] : 0L;
                                    Handler2.postDelayed(new DkCheckRetryRunnable(dkCheckResult), delay);
                                } catch (Exception e) {
                                    AppLog.error("TNAT_SDK_Token_Check", "Error in DK check retry.", e);
                                }
                                return;
                            }
                        }
                        // Once retries are used up or the key is expired, the retry count,
                        // verified key and in-progress flag are cleared and the stored state
                        // becomes NOT_STARTED before the common handling below.
                        SdkPreferences.setPrefString(AppContext.context, null, "DKRetryAttempts", "0");
                        DeploymentKeyChecker.verifiedDeploymentKey = "";
                        SdkPreferences.setInitializingSdk(AppContext.context, -1);
                        DeploymentKeyChecker.checkInProgress = false;
                        PreferenceStore.putString(AppContext.context, "tut_sdk_state", "NOT_STARTED");
                    }
                } else {
                    // A passed check has neither condition, so the flow reaches the final branch
                    // that continues setup.
                    timeToleranceError = false;
                    dkExpired = false;
                }

                try {
                    // The receiver unregisters itself after every result that did not go to a
                    // retry; an exception here is swallowed so the remaining handling still runs.
                    if (dscDownloadCompletedReceiverRegistered) {
                        LocalBroadcaster.getInstance(AppContext.context).unregister(dkCheckReceiver);
                        dscDownloadCompletedReceiverRegistered = false;
                    }
                } catch (Exception e) {
                }

                // remember most recent deployment key check
                if (Boolean.valueOf(dkCheckResult.result) || dkExpired) {
                    // The check time is stored only for a passed check or an expired key;
                    // evaluateDeploymentKey uses it to shut down instead of checking an expired
                    // key again within 24 hours.
                    Context appContext = AppContext.context;
                    PreferenceStore.putLong(System.currentTimeMillis(), appContext, "LAST_DK_CHECK_TIME_PREFERENCE");
                }

                // An expired key causes a full shutdown with hard reset when initialized,
                // otherwise a plain stop; either way a start-status broadcast carries the check
                // result.
                if (dkExpired) {
                    if (ConfigFlags.initialized) {
                        AutomatedCollection.shutdownSdk(false, true);
                    } else {
                        TUUtilityFunctions.stopSdk(AppContext.context, false);
                    }
                    sendStartStatusBroadcast(AppContext.context, Boolean.valueOf(dkCheckResult.result).booleanValue(), false);
                } else if (timeToleranceError) {
                    Context appContext = AppContext.context;
                    try {
                        SdkPreferences.setPrefString(appContext, null, "TimeToleranceFailure", String.valueOf(false));
                    } catch (Exception e) {
                        LogHelper.logIfEnabled(LogLevel.WARNING.high, "TURegistration", e.getMessage(), e);
                    }
                    boolean toleranceAllowed = dkCheckResult.timeToleranceAllowed;
                    if (toleranceAllowed) {
                        sendStartStatusBroadcast(AppContext.context, Boolean.valueOf(dkCheckResult.result).booleanValue(), false);
                    } else if (!toleranceAllowed && ConfigFlags.initialized) {
                        AutomatedCollection.stopNat(false, true, false, false);
                    }
                } else if (!Boolean.valueOf(dkCheckResult.result)
                        && DeploymentKeyChecker.getDkExpirationTime(AppContext.context) == 0L) {
                    // A failed check with no stored expiration time (0) is handled exactly like an
                    // expired key.
                    if (ConfigFlags.initialized) {
                        AutomatedCollection.shutdownSdk(false, true);
                    } else {
                        TUUtilityFunctions.stopSdk(AppContext.context, false);
                    }
                    sendStartStatusBroadcast(AppContext.context, Boolean.valueOf(dkCheckResult.result).booleanValue(), false);
                } else {
                    // Remaining case: the key is usable. Retry state is cleared, and setup
                    // continues only if collection is not already running.
                    SdkPreferences.setPrefString(AppContext.context, null, "DKRetryAttempts", "0");
                    DeploymentKeyChecker.verifiedDeploymentKey = "";
                    DeploymentKeyChecker.checkInProgress = false;

                    if (ConfigFlags.running) {
                        return;
                    }

                    AppContext.dscUpdateManager = new DscUpdateManager(AppContext.context);

                    // Both export timestamps are seeded with the current time when unset, so
                    // getTimeSinceLastExport measures from setup; with 0 stored it would return
                    // the full epoch time and shouldExport would find an export due at once.
                    long time = System.currentTimeMillis();
                    // initialize time of last export if not set
                    if (PreferenceStore.getLong(AppContext.context, "Last_Export_Time") == 0L) {
                        PreferenceStore.putLong(time, AppContext.context, "Last_Export_Time");
                    }

                    // Initialize last time of export attempt if not set
                    if (PreferenceStore.getLong(AppContext.context, "Last_Export_Attempt") == 0L) {
                        PreferenceStore.putLong(time, AppContext.context, "Last_Export_Attempt");
                    }

                    // shouldDownload set to true lets setUpNatFoundation queue a configuration
                    // download when one is due.
                    AutomatedCollection.setUpNatFoundation(AppContext.context, true);
                }
            } catch (Exception e) {
                int high = LogLevel.ERROR.high;
                ExceptionLogger.logError(e, StringBuilderFactory.create("Exception in DK check receiver."), high,
                        "AutomatedCollection", e);
            }
        }
    };

    // Pending high priority sdk request
    public static String pendingRequestKey = null;
    /**
     * Key and value of a deferred high-priority request, taken from the request intent. stopNat
     * forwards them with sendHighPriorityBroadcast after a hard reset that also resets DSC, then
     * sets both back to null.
     */
    public static String pendingRequestValue = null;
    /**
     * Unlike the key and value this flag is not cleared after forwarding; setPendingRequestFlag
     * overwrites it on the next request.
     */
    public static boolean pendingRequestFlag = false;

    // broadcast receiver for a high priority start request
    public static BroadcastReceiver highPriorityStartReceiver = new BroadcastReceiver() {
        // Handles a high-priority start request addressed to this package. A launched count of 22
        // only sets SDKStandard.shutdownRequested. Any other request unregisters this receiver and
        // the lifecycle callbacks, stores the request, resets the initializing marker, and then
        // either stops a running collector, which forwards the request from stopNat, or forwards
        // it right away.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String uniqueSdkID = intent.getStringExtra("tusdk_49");
                int sdksLaunched = intent.getIntExtra("tusdk_63", 0);

                // Requests for another package, or without a package id, are ignored.
                if (uniqueSdkID == null || !uniqueSdkID.equals(context.getPackageName())) {
                    return;
                }

                if (sdksLaunched == 22) {
                    SDKStandard.shutdownRequested = true;
                    return;
                }

                unregisterHighPriorityReceiver();
                AppForegroundState.unregisterLifecycle(context, AppContext.getActivityLifecycle());
                pendingRequestKey = intent.getStringExtra("tusdk_46");
                pendingRequestValue = intent.getStringExtra("tusdk_47");
                setPendingRequestFlag(intent.getBooleanExtra("tusdk_48", false));
                SdkPreferences.setInitializingSdk(context, -1);

                // stopNat with hard reset and DSC reset is exactly the combination under which
                // stopNat forwards the pending request; when the SDK is not both initialized and
                // running, the request is sent here and its key and value are cleared.
                if (ConfigFlags.initialized && ConfigFlags.running) {
                    AutomatedCollection.stopNat(false, true, true, false);
                } else {
                    sendHighPriorityBroadcast(pendingRequestKey, pendingRequestValue, pendingRequestFlag, context);
                    pendingRequestKey = null;
                    pendingRequestValue = null;
                }
            } catch (Exception e) {
                AppLog.error("AutomatedCollection", "Error during in onReceive of highPrioritySDKStartRequestReceiver.", e);
            }
        }
    };

    // receiver for Archive complete
    public static BroadcastReceiver archiveCompleteReceiver = new BroadcastReceiver() {
        // Runs when ArchiveRunnable broadcasts completion. It unregisters itself and clears both
        // the in-memory and the persisted archiving flag, so collection and a later
        // setUpNatFoundation no longer see an archive in progress.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                AppLog.info("AutomatedCollection", "Archiving completed BC received");
                unregisterArchiveReceiver();
                Context appContext = AppContext.context;
                AppContext.isArchiving = false;
                PreferenceStore.putBoolean(appContext, "ARCHIVING_IN_PROGRESS", false);

                // Report fresh connection after archive unless an export was in-between
                if (!intent.getBooleanExtra("TNAT: EXPORT_IS_PENDING", false)) {
                    // Unless an export was running during the archive, a device row is written if
                    // the table is empty and a fresh connection is inserted with afterArchive set,
                    // so new data has a connection to attach to.
                    long time = System.currentTimeMillis();
                    AutomatedCollection.checkDeviceInfo(TUUtilityFunctions.toSecondsRounded(time));
                    AutomatedCollection.insertConnectionInfo(time, null, false, true, false);
                }
            } catch (Exception e) {
                AppLog.error("AutomatedCollection", "Error in archive complete receiver.", e);
            }
        }
    };

    // receiver for screen on
    public static BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        // Throttled through isScreenCheckDue to one check per 15 minutes. The check time is stored
        // before the comparison, so a check that finds the connection unchanged still uses up the
        // slot.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (isScreenCheckDue()) {
                    PreferenceStore.putLong(System.currentTimeMillis(), AppContext.context, "SCREEN_CHECK_TIME_PREF");
                    // A snapshot is handed to NetworkStateReceiver only when the live connection
                    // differs from the last stored row.
                    if (!AutomatedCollection.isConnectionTheSame()) {
                        AutomatedCollection.recordPassiveSnapshot();
                    }
                }
            } catch (Exception e) {
                AppLog.error("AutomatedCollection", "Error in screenOnDetectionReceiver.", e);
            }
        }
    };

    /**
     * Fires on device idle mode changes; registerIdleReceiver registers it through the Context on
     * the Handler2 thread. Unlike the screen-on receiver it is not throttled.
     */
    public static BroadcastReceiver deviceIdleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!AutomatedCollection.isConnectionTheSame()) {
                    AutomatedCollection.recordPassiveSnapshot();
                }
            } catch (Exception e) {
                AppLog.error("AutomatedCollection", "Error in DeviceIdleDetectorRunnable.", e);
            }
        }
    };

    public static boolean setPendingRequestFlag(boolean s) {
        pendingRequestFlag = s;
        return s;
    }

    /**
     * Starts archiving the collected data if the stored device information no longer matches the device.
     *
     * @return true if the database is being cleared or archived
     */
    public static boolean maybeArchiveDb(long time) {
        // Reads the first device row (lowest _id) into a Bundle and compares it with the current
        // device; if the table is empty or the read fails, nothing is compared and the method
        // returns false.
        String deviceTable = DeviceTable.NAME;
        boolean deviceTableEmpty = DbManager.isTableEmpty(deviceTable);
        Bundle deviceRow = null;
        if (!deviceTableEmpty) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = AppContext.getDatabase();
                if (database != null) {
                    // Only the first row is compared; any later device rows are ignored.
                    cursor = database.rawQuery("SELECT UID, D3, TD12, TD14, TD16, TD17, TD24, TD21, TD26, TD27, TD54 FROM "
                            + deviceTable + " ORDER BY _id ASC LIMIT 1", new String[0]);
                    if (cursor != null && cursor.moveToFirst()) {
                        Bundle row = new Bundle();
                        row.putString("UID", cursor.getString(cursor.getColumnIndex("UID")));
                        row.putString("D3", cursor.getString(cursor.getColumnIndex("D3")));
                        row.putString("TD14", cursor.getString(cursor.getColumnIndex("TD14")));
                        row.putLong("TD12", cursor.getLong(cursor.getColumnIndex("TD12")));
                        row.putString("TD16", cursor.getString(cursor.getColumnIndex("TD16")));
                        row.putString("TD17", cursor.getString(cursor.getColumnIndex("TD17")));
                        row.putString("TD24", cursor.getString(cursor.getColumnIndex("TD24")));
                        row.putInt("TD21", cursor.getInt(cursor.getColumnIndex("TD21")));
                        row.putString("TD26", cursor.getString(cursor.getColumnIndex("TD26")));
                        row.putString("TD27", cursor.getString(cursor.getColumnIndex("TD27")));
                        row.putString("TD54", cursor.getString(cursor.getColumnIndex("TD54")));
                        deviceRow = row;
                    }
                    CloseUtils.closeQuietly(cursor);
                }
            } catch (Exception e) {
                try {
                    AppLog.error("TNAT_DBTABLE_Device", "Error getting data from DB", e);
                } finally {
                    CloseUtils.closeQuietly(cursor);
                }
            }
        }
        // With no stored device row there is nothing to compare against, so no reset starts and
        // callers go ahead with their insert or test.
        if (deviceRow == null) {
            return false;
        }

        Context context = AppContext.context;
        String storedDeviceId = DeviceIdStore.getDeviceId(context);
        String deviceId = DeviceInfoUtils.getDeviceId(context);
        // A stored device id takes precedence over the derived one, and the row matches only if
        // the derived id equals both the row's UID and that expected id. Example: stored A,
        // derived A, row UID A matches; stored B, derived A fails even when the row holds A.
        String expectedDeviceId = storedDeviceId == null ? deviceId : storedDeviceId;
        String table = DeviceTable.NAME;
        // If the table became empty after the read, the id test and the revision test below are
        // bypassed and only the SIM, cell and device comparisons decide.
        if (DbManager.isTableEmpty(table)
                || (deviceId.equals(deviceRow.getString("UID")) && deviceId.equals(expectedDeviceId))) {
            String configRevision = AppContext.deviceConfigRevision;
            // The revision stored in TD54 must equal AppContext.deviceConfigRevision, which
            // setUpNatFoundation reads from dev_config_r1 with -16384 as its default; a mismatch
            // goes straight to the reset.
            if (DbManager.isTableEmpty(table) || configRevision.equals(deviceRow.getString("TD54"))) {
                Context appContext = AppContext.context;
                try {
                    // The SDK manager is refreshed before networkInfo is read; a
                    // TelephonyException leaves the previous values in place.
                    TelephonyManager manager = TelephonyProvider.getInstance().getTelephonyManager();
                    SdkPreferences.getManager(appContext).refresh(manager);
                } catch (TelephonyException telephonyException) {
                }
                SimConfig operatorInfo = SdkPreferences.getManager(appContext).networkInfo;
                String mcc = operatorInfo.mcc;
                boolean cellsChanged;
                // When MCC and MNC both hold -16384, or both hold -32768, the SIM list is not
                // compared and counts as unchanged.
                if (mcc.equals("-16384") && operatorInfo.mnc.equals("-16384")
                        || operatorInfo.mcc.equals("-32768") && operatorInfo.mnc.equals("-32768")) {
                    cellsChanged = false;
                } else {
                    String storedCells = deviceRow.getString("TD24");
                    SdkManager sdkManager = SdkPreferences.getManager(appContext);
                    String currentCells;
                    // With a simCount of -32768 or no stored list the current list compares as
                    // "[]". Example: row TD24 "[]" and no list recorded counts as unchanged; a row
                    // listing a SIM then counts as changed.
                    if (sdkManager.simCount == -32768 || (currentCells = sdkManager.simsUsedForConfig) == null) {
                        currentCells = "[]";
                    }
                    cellsChanged = !storedCells.equals(currentCells);
                }
                if (!cellsChanged) {
                    Context appContext2 = AppContext.context;
                    String storedSimOperator = deviceRow.getString("TD14");
                    String simOperator = ConnectionInformation2.getSimOperator(AppContext.context);
                    // A current SIM operator of -32768 matches any stored value.
                    boolean simMatches = simOperator.equals("-32768") || simOperator.equals(storedSimOperator);
                    // Every field must match: model, OS version, manufacturer, the first storage
                    // figure, target SDK, HTTP agent and configuration id. Any single difference
                    // falls through to the reset below.
                    if (simMatches
                            && deviceRow.getString("D3").equals(DeviceInfoUtils.getModel())
                            && deviceRow.getString("TD16").equals(DeviceInfoUtils.getOsVersionString())
                            && deviceRow.getString("TD17").equals(DeviceInfoUtils.getManufacturer())
                            && deviceRow.getLong("TD12") == SystemStats.getStorageInfo(appContext2)[0]
                            && deviceRow.getInt("TD21") == TUUtilityFunctions.getTargetSdkVersion(appContext2)
                            && deviceRow.getString("TD26").equals(System.getProperty("http.agent"))
                            && AppContext.getConfig().configId.equals(deviceRow.getString("TD27"))) {
                        return false;
                    }
                }
            }
        }

        Context appContext = AppContext.context;
        // Every mismatch ends here and the method returns true. With an empty QoS table there is
        // nothing to archive, so the tables are cleared in place and a device row and a connection
        // with afterArchive set are written directly on this thread.
        if (DbManager.isTableEmpty(QosTable.NAME)) {
            AppLog.debug("AutomatedCollection", "CLEARING DB DUE TO MISSING QOS.");
            AppLog.info("AutomatedCollection", "Clearing db.");
            // Collection is paused only if not already paused, and it stays paused after the
            // clear.
            if (!collectionPaused) {
                pauseCollection();
            }
            CloseUtils.clearTables(AppContext.getDatabase());
            AppLog.info("AutomatedCollection", "DB tables cleared.");
            checkDeviceInfo(TUUtilityFunctions.toSecondsRounded(time));
            insertConnectionInfo(time, null, false, true, false);
        } else {
            boolean exportInProgress = false;
            // The export tag is checked under the network queue lock for both a queued and a
            // running task, so no archive is queued while an export waits or runs.
            synchronized (NetworkQueue.lock) {
                if (NetworkQueueController.containsTag("_E_DB") || NetworkQueueController.isCurrentTag("_E_DB")) {
                    exportInProgress = true;
                }
            }
            // Even when archiving is skipped the method still returns true, so callers abandon
            // their insert or test for this round.
            if (exportInProgress) {
                AppLog.debug("AutomatedCollection", "EXPORT IN PROGRESS - Skipping archiving");
            } else {
                // resetSdkFlags re-enables the queue so ArchiveRunnable can be run from it;
                // isArchiving and the persisted ARCHIVING_IN_PROGRESS flag are set before
                // enqueueing, and setUpNatFoundation clears the tables if the persisted flag
                // survives a restart.
                resetSdkFlags();
                AppContext.isArchiving = true;
                PreferenceStore.putBoolean(appContext, "ARCHIVING_IN_PROGRESS", true);
                if (NetworkQueueController.enqueueUnique(new ArchiveRunnable(appContext), "_A_DB")) {
                    AppLog.info("AutomatedCollection", "Adding to Queue: _A_DB");
                }
            }
        }
        return true;
    }

    /**
     * Starts the NAT collection.
     *
     * @param exportFirst export the collected data instead of registering the receivers
     */
    public static void startNat(boolean exportFirst) {
        // Order of a start: stop a running instance, defer while a profile download is pending,
        // apply canStartSdk, record this SDK as the last running one, mark running, finish a
        // pending DB cleanup, rebuild the configuration, resolve consent for the device id, write
        // a device row if needed, resume the queue, register the export and idle receivers, record
        // ANR exits, then either export first or register the remaining receivers.
        try {
            SdkPreferences.setInitializingSdk(AppContext.context, -1);
            // A restart goes through stopNat without export, hard reset or DSC reset, so the
            // initialized flag and the configuration stay in place.
            if (ConfigFlags.running) {
                stopNat(false, false, false, false);
            }
            try {
                // While a profile download requested in setUpNatFoundation is outstanding, the
                // start is deferred; the configuration receiver calls restartSdkWithNewConfig once
                // the result arrives with dscProfileRequested set.
                if (dscProfileRequested) {
                    return;
                }
                if (!canStartSdk()) {
                    TUUtilityFunctions.stopSdk(AppContext.context, false);
                    return;
                }
                Context context = AppContext.context;
                SdkPreferences.setPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context),
                        "LastRunningSDKIdPref", String.valueOf(22));
                Context context1 = AppContext.context;
                String name = AutomatedCollection.class.getName();
                SdkPreferences.setPrefString(context1, SdkPreferences.getMultiSdkPrefsFileName(context1),
                        "LastRunningSDKNamePref", name);
                AppLog.info("AutomatedCollection", "Attempting to start NAT");
                // running is set before the cleanup so the failure paths can roll it back; each
                // failure path below sets it to false again and stops the SDK.
                ConfigFlags.running = true;
                PreferenceStore.putString(AppContext.context, "tut_sdk_state", "STARTED");
                // A DB cleanup left pending by an earlier export is completed before collection
                // starts; if clearing fails the start is abandoned and the pending flags stay set
                // for the next attempt.
                if (PreferenceStore.getBoolean(AppContext.context, "tut:DB_CLEANUP_PENDING_PREFERENCE")) {
                    try {
                        CloseUtils.clearTables(AppContext.getDatabase());
                        TUUtilityFunctions.resetCleanupState(AppContext.context, null);
                    } catch (Exception e) {
                        AppLog.error("AutomatedCollection", "Cannot clear DB on START. Last Export didn't clear DB!", e);
                        ConfigFlags.running = false;
                        TUUtilityFunctions.stopSdk(AppContext.context, false);
                        return;
                    }
                    PreferenceStore.putBoolean(AppContext.context, "tut:DB_CLEANUP_PENDING_PREFERENCE", false);
                    PreferenceStore.putBoolean(AppContext.context, "Pending_Export", false);
                }
                if (!AppContext.lifecycleRegistered) {
                    AppForegroundState.registerLifecycle(AppContext.context, AppContext.getActivityLifecycle());
                }
                AppContext.config = new ConfigurationContainer();
                ConfigurationContainer config = AppContext.getConfig();
                Context context2 = AppContext.context;
                // With no context, consent counts as granted. The device id is derived directly
                // when the mode is 1 with consent, or when the mode is neither 1 nor 3; otherwise
                // it is derived only when regionFilter parses to false and the rounded location
                // lies inside the configured region.
                boolean consentGranted = context2 != null ? config.consentGranted : true;
                int consentMode = config.collectionConsent;
                if (consentMode == 1 ? consentGranted : consentMode != 3) {
                    DeviceInfoUtils.getDeviceId(context2);
                } else if (!TUUtilityFunctions.parseBoolean(AppContext.getConfig().regionFilter, false)) {
                    // collect device info only inside the configured region
                    Location location = new Location("");
                    location.setLatitude(GoogleLocationService.roundedLat);
                    location.setLongitude(GoogleLocationService.roundedLng);
                    if (GoogleLocationService.isInRegion(location.getLatitude(), location.getLongitude())) {
                        Context context3 = AppContext.context;
                        DeviceInfoUtils.getDeviceId(context3);
                    }
                }
                // Writes a device row only if the device table is empty, using the current time in
                // seconds.
                checkDeviceInfo(TUUtilityFunctions.toSecondsRounded(System.currentTimeMillis()));
                resetSdkFlags();
                // The export-complete receiver is registered here instead of in registerReceivers,
                // so an export started with exportFirst reports back even though the other
                // receivers are not registered yet.
                if (!exportReceiverRegistered) {
                    AppLog.info("AutomatedCollection", "register Export Complete Receiver");
                    IntentFilter filter = new IntentFilter("tusdk_6");
                    LocalBroadcaster.getInstance(AppContext.context).register(exportCompleteReceiver, filter);
                    exportReceiverRegistered = true;
                }
                registerIdleReceiver();
                recordAnrExitInfo(AppContext.context);
                // exportFirst calls exportDb2 as an automated export, which makes shouldExport use
                // exportRetryIntervalMinutes; the remaining receivers are then registered by the
                // export-complete receiver only when its intent sets the resume flag.
                if (exportFirst) {
                    exportDb2(false, true, false);
                } else {
                    registerReceivers();
                }
            } catch (Exception e) {
                ConfigFlags.running = false;
                AppLog.error("AutomatedCollection", "Cannot start SDK!", e);
                TUUtilityFunctions.stopSdk(AppContext.context, false);
            }
        } catch (Exception e) {
            ConfigFlags.running = false;
            AppLog.error("AutomatedCollection", "Error during SDK start.", e);
            TUUtilityFunctions.stopSdk(AppContext.context, false);
        }
    }

    /**
     * resumeSdk uses this as a test: the thrown exception, not a return value, signals that
     * initialization has not happened.
     */
    public static void ensureInitialized() throws TUException {
        if (!ConfigFlags.initialized) {
            throw new TUException("Initialization Exception");
        }
    }

    // returns the remaining time until the DSC configuration is due for an update
    public static long getTimeUntilNextExport() {
        // The result is in seconds and comes from the DSC update metadata, not from an export
        // time. Example: updateFrequency 3600 with the last update 3000 s ago gives 600; 4000 s
        // ago gives -400, clamped to 0, which setUpNatFoundation treats as a download being due.
        long lastUpdate = DscUpdateManager.UpdateMetaStore.getLastUpdateTime(
                ConfigurationContainer.getContainer(AppContext.context, false, false).updaterMetaStore).getTime();
        long nextExport = ConfigurationContainer.updateFrequency
                - TUUtilityFunctions.toSecondsRounded(System.currentTimeMillis() - lastUpdate);

        if (nextExport < 0L) {
            return 0L;
        }
        return nextExport;
    }

    /**
     * Creates a fresh network state and hands it to the network state receiver
     */
    public static void recordPassiveSnapshot() {
        // Builds a record for the current connection type at the current time and passes it to
        // NetworkStateReceiver.updateConnection; the screen-on receiver, idle receiver and
        // runTestRequest call this when the connection changed.
        QosRecord record = NetworkStateReceiver.createQosRecord(AppContext.context, System.currentTimeMillis(),
                ConnectionInformation2.getConnectionType(AppContext.context));
        NetworkStateReceiver.updateConnection(AppContext.context, record);
    }

    /**
     * Compares the info of the last stored connection with the current connection.
     *
     * @return true if the connection is unchanged
     */
    public static boolean isConnectionTheSame() {
        // Leans towards true when in doubt: no stored status, an unhandled connection type or any
        // exception count as unchanged. Only a different type, a different SSID, missing Wi-Fi
        // info or a differing mobile connection yields false.
        try {
            Bundle lastConnInfo = ConnectionTable.getLastConnectionInfo();
            // Without a true status flag in the last row there is nothing to compare, so the
            // connection counts as unchanged.
            if (!lastConnInfo.getBoolean("status", false)) {
                return true;
            }

            String c8 = lastConnInfo.getString("C8");
            String c6 = lastConnInfo.getString("C6");
            String c1 = lastConnInfo.getString("C1");
            String c7 = lastConnInfo.getString("C7");
            String tc18 = lastConnInfo.getString("TC18");
            String tc22 = lastConnInfo.getString("TC22");
            String tc24 = lastConnInfo.getString("TC24");
            String tc21 = lastConnInfo.getString("TC21");
            String tc19 = lastConnInfo.getString("TC19");
            String tc23 = lastConnInfo.getString("TC23");
            String c0 = lastConnInfo.getString("C0");
            String tc32 = lastConnInfo.getString("TC32");

            // get the current connection info and check for discrepancy
            ConnectionType recentNetworkType = ConnectionInformation2.getConnectionType(AppContext.context);

            // C0 holds the stored connection type value; a null or non-numeric value throws and
            // the catch turns that into true.
            if (Integer.parseInt(c0) != recentNetworkType.getValue()) {
                return false;
            }

            switch (recentNetworkType) {
                case WIFI:
                case WIFI_ROAMING: {
                    Context context = AppContext.context;
                    WifiStateManager wifiStateManager = WifiStateManager.getInstance(context);
                    WifiInfo wifiInfo;
                    try {
                        wifiInfo = wifiStateManager.getConnectionInfo();
                    } catch (WifiManagerException e) {
                        LogHelper.logIfEnabled(LogLevel.WARNING.high, "AutomatedCollection",
                                "isConnectionTheSame TUWifiManagerException failed to get WifiInfo: " + e.getMessage(), e);
                        wifiInfo = null;
                    }

                    // Without Wi-Fi info the connection counts as changed, which makes callers
                    // record a new snapshot.
                    if (wifiInfo == null) {
                        return false;
                    }

                    // For Wi-Fi only the SSID is compared against C8; for mobile connections C8 is
                    // one of the fields passed below.
                    return ConnectionInformation2.getSsid(context, wifiInfo).equals(c8);
                }
                case MOBILE:
                case MOBILE_ROAMING:
                case CALL_SERVICE_ONLY:
                case CALL_SERVICE_ONLY_ROAMING:
                    // The stored cell fields go to ConnectionInformation2.isSameMobileConnection,
                    // which decides the mobile case on its own.
                    return ConnectionInformation2.isSameMobileConnection(AppContext.context, c6, c7, c1, tc18, tc22, tc24,
                            tc21, tc19, tc23, c8, tc32);
                default:
                    return true;
            }
        } catch (Exception e2) {
            AppLog.error("AutomatedCollection", "ERROR in isConnectionTheSame.", e2);
            return true;
        }
    }

    /**
     * Returns true only when a known fix exists and passes the configured limits on age, accuracy
     * and, if enabled, the availability flag; a limit of 0 disables that test. Example: age limit
     * 60 s with a fix 90 s old returns false. It also reconnects location updates as a side
     * effect.
     */
    public static boolean isLocationValid() {
        boolean connected = GoogleLocationService.connected;
        boolean valid = false;
        // Re-connect GPS
        if (!connected && TUUtilityFunctions.isLocationPermissionUsable(AppContext.context, false)) {
            // Reconnecting requires a usable location permission; the call passes whether the app
            // is in the foreground.
            LocationManager2.connect(AppForegroundState.isInForeground());
        }

        // check if a valid location is available
        boolean hasLocation = GoogleLocationService.hasKnownLocation();
        if (!hasLocation) {
            // try to connect the GPS if it is not connected or connecting
            if (!GoogleLocationService.connected || !GoogleLocationService.connecting) {
                // This connect runs unless the service is both connected and connecting, so it can
                // repeat the call made just above.
                LocationManager2.connect(AppForegroundState.isInForeground());
            }
            AppLog.info("AutomatedCollection", "Location issue! GPS connected:" + GoogleLocationService.connected
                    + "Lat:" + GoogleLocationService.roundedLat + " Long:" + GoogleLocationService.roundedLng);
            // hasLocation is false in this branch, so valid stays false.
            valid = hasLocation;
        } else {
            // check the location age, accuracy and provider against the configuration
            if ((AppContext.getConfig().minimumLocationAge == 0
                    || AppContext.getConfig().minimumLocationAge >= GoogleLocationService.secondsSinceFix())
                    && (AppContext.getConfig().minimumLocationAccuracy == 0
                    || !(AppContext.getConfig().minimumLocationAccuracy < GoogleLocationService.accuracy))
                    && (!AppContext.getConfig().useLocationAvailabilityFlag || LocationManager2.getRestrictionLevel() == 1)) {
                // Age passes when the limit is at least the fix age, accuracy when the reported
                // accuracy is not above the limit, and with the availability flag in use the
                // restriction level must be exactly 1.
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Gates startNat. The tests run in order and the first failing one decides: deployment keys
     * present, kill switch off, stored state not STOP, SDK enabled, not background-restricted on
     * API 26 and above (which also shuts down), a valid system time (which shuts down on failure),
     * a valid DSC, and finally handleSdkVersionChange.
     */
    public static boolean canStartSdk() {
        ArrayList<String> keysSet = ConfigPreferences.getInstance(AppContext.context).getDeploymentKeys();
        if (keysSet == null || keysSet.isEmpty()) {
            return false;
        }

        // check if SDK is blacklisted
        if (PreferenceStore.getBoolean(AppContext.context, "tut_Kill_Switch_Activated")) {
            return false;
        }

        // Check for Stop signal
        if ("STOP".equals(PreferenceStore.getString(AppContext.context, "tut_sdk_state", "NOT_STARTED"))) {
            return false;
        }

        // test if SDK is enabled
        if (!SdkPreferences.isDceEnabled(AppContext.context)) {
            return false;
        }

        if (Build.VERSION.SDK_INT > 25 && ConfigFlags.backgroundRestricted) {
            try {
                // shutdownSdk with doExport true exports only if collection is still running,
                // because shutdownSdk combines the flag with ConfigFlags.running.
                AutomatedCollection.shutdownSdk(true, false);
            } catch (Exception exception) {
                AppLog.error("AutomatedCollection", "Attempt to stop SDK failed: " + exception.getMessage(), exception);
            }
            return false;
        }

        // test if system time is valid
        if (!isSystemTimeValid()) {
            return false;
        }

        // check if DSC is present
        if (!SystemStats.isDscValid(true, System.currentTimeMillis())) {
            return false;
        }

        return handleSdkVersionChange(false, null);
    }

    /**
     * Idempotent through dscRefreshRegistered, which unregisterReceivers clears.
     */
    public static void registerDscRefreshReceiver() {
        if (!dscRefreshRegistered) {
            IntentFilter filter = new IntentFilter("TU: Configuration_Refreshed");
            LocalBroadcaster.getInstance(AppContext.context).register(dscConfigReceiver, filter);
            dscRefreshRegistered = true;
        }
    }

    /**
     * Registered through the Context on the Handler2 thread, which ensureStarted prepares first. A
     * failure is logged at info level and leaves the flag false, so a later call tries again.
     */
    public static void registerIdleReceiver() {
        try {
            if (!idleReceiverRegistered) {
                IntentFilter filter = new IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED");
                Context context = AppContext.context;
                BroadcastReceiver receiver = deviceIdleReceiver;
                Handler2.ensureStarted();
                TUUtilityFunctions.registerReceiverCompat(context, receiver, filter, Handler2.handler);
                idleReceiverRegistered = true;
            }
        } catch (Exception e) {
            AppLog.info("AutomatedCollection", "Exception while registering BroadcastReceivers.");
        }
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so it is replaced by a fresh Timer; when
     * getExportTimer returns null nothing is replaced. Any Throwable makes it return false, and
     * scheduleExportTimer then schedules nothing. timerLock is reentrant, so the call from
     * scheduleExportTimer, which already holds it, does not block.
     */
    public static boolean resetExportTimer() {
        synchronized (timerLock) {
            try {
                // cancel an already configured export
                if (AppContext.getExportTimer() != null) {
                    AppContext.getExportTimer().cancel();
                    AppContext.getExportTimer().purge();
                    AppContext.exportTimer = new Timer();
                }
                return true;
            } catch (OutOfMemoryError outOfMemoryError) {
                return false;
            } catch (InternalError internalError) {
                return false;
            } catch (Throwable th) {
                return false;
            }
        }
    }

    // clears the periodic QoS timer
    public static void cancelQosTimer() {
        // Clears periodicQosScheduled so scheduleQosTimer can run again, and replaces the
        // cancelled timer because it cannot accept new tasks. Runs under qosStartLock, the lock
        // startQosTest holds, and swallows any Throwable.
        synchronized (qosStartLock) {
            try {
                periodicQosScheduled = false;
                Timer timer = AppContext.qosTimer;
                if (timer != null) {
                    timer.cancel();
                    AppContext.qosTimer.purge();
                    AppContext.qosTimer = new Timer();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Set up the file logging utility
     */
    public static void setUpLogging() {
        // Builds the file logger for the current deployment key and installs it as the AppLog
        // store; loggingReady records whether setup got through.
        try {
            Context context = AppContext.context;
            AppLog.verboseEnabled = false;
            // An empty in-memory key is replaced by the stored one; if the key is still null
            // afterwards, setup stops without touching loggingReady.
            if (AppContext.deploymentKey.equals("") && SdkPreferences.getDeploymentKey(context) != null) {
                AppContext.deploymentKey = SdkPreferences.getDeploymentKey(context);
            }
            String deploymentKey = AppContext.deploymentKey;
            if (deploymentKey == null) {
                return;
            }
            String logVersion = String.valueOf(17);
            int playServicesVersion = -1;
            try {
                // On API 28 and above the long version code is masked to its low 32 bits; older
                // APIs read the int versionCode. When the package is missing the version stays -1.
                playServicesVersion = Build.VERSION.SDK_INT > 27
                        ? (int) (context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode()
                        & 0xffffffffL)
                        : context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
            } catch (Exception e) {
            }
            String playServices = String.valueOf(playServicesVersion);
            TnatLogPaths logPaths = LogHelper.fileLogger = new TnatLogPaths(context, deploymentKey, logVersion, playServices);
            HashMap registry = LogHelper.logRegistry;
            // The NullLogger is registered under TNATLogs only once; later calls keep the existing
            // entry even though a new TnatLogPaths object was created.
            if (!registry.containsKey("TNATLogs")) {
                registry.put("TNATLogs", new NullLogger(logPaths));
            }
            AppLog.logStore = LogHelper.getTnatLogs();
            LogHelper.logHandler = new LogHandler();
            // Console output is turned off once the file store is in place.
            AppLog.consoleEnabled = false;
            AppContext.loggingReady = true;
        } catch (Exception exception) {
            AppContext.loggingReady = false;
        }
    }

    /**
     * Fetch the CPU info of the device
     */
    public static void refreshCpuInfo() {
        // default value for CPU info
        AppContext.cpuUsage = -16384;
        // exit if not needed
        if (Build.VERSION.SDK_INT > 25) {
            return;
        }

        // Above API 25 cpuUsage keeps the -16384 default. At or below API 25 the reading runs on
        // the background executor and overwrites cpuUsage later, so code reading it right after
        // this call still sees the default.
        try {
            AppContext.getBackgroundExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    AppContext.cpuUsage = SystemStats.readCpuUsage();
                }
            });
        } catch (Exception e) {
            AppLog.error("AutomatedCollection", "Exception while submitting runnable to executor(CPU1).", e);
        }
    }

    /**
     * Makes sure the meta configuration is applied when the update manager has no live scheduler.
     * Then, once per registration cycle, it registers the Wi-Fi scan, network state, connectivity,
     * configuration-refresh and high-priority receivers and starts telephony, Wi-Fi, cellular
     * callbacks and location. Each registration has its own try, so one failure does not stop the
     * others.
     */
    public static void registerReceivers() {
        DscUpdateManager manager = ConfigurationContainer.getContainer(AppContext.context, false, false);
        ExecutorService scheduler = manager.scheduler;
        // A null or shut-down scheduler leads to applying the meta section of the deployment
        // configuration; errors are logged and registration continues.
        if (scheduler == null || scheduler.isShutdown()) {
            HashMap deploymentConfig = ConfigurationContainer.getDeploymentConfig(manager, "meta");
            if (deploymentConfig != null) {
                try {
                    ConfigurationContainer.applyMetaConfiguration(deploymentConfig, manager, true);
                } catch (Exception exception) {
                    AppLog.log(LogLevel.ERROR.low, "TNAT_SDK_ConfigurationContainer", "Error in setUpNATConfiguration()", exception);
                }
            }
        }

        AppLog.info("AutomatedCollection", "Setting up receivers and listeners");

        // receiversRegistered guards the whole block and is set even if some registrations failed,
        // so a failed one is not retried until unregisterReceivers clears the flag.
        if (!receiversRegistered) {
            try {
                AppLog.info("AutomatedCollection", "register receivers ");

                // only register the wifi broadcast receiver if wifi config is enabled
                if (AppContext.getConfig().collectingWifiScans) {
                    if (AppContext.wifiScanReceiver == null) {
                        AppContext.wifiScanReceiver = new WifiScanReceiver(System.currentTimeMillis());
                    }

                    if (AppContext.wifiScanReceiver != null) {
                        IntentFilter filter = new IntentFilter("android.net.wifi.SCAN_RESULTS");
                        Context context = AppContext.context;
                        WifiScanReceiver wifiScanReceiver = AppContext.wifiScanReceiver;
                        Handler2.ensureStarted();
                        TUUtilityFunctions.registerReceiverCompat(context, wifiScanReceiver, filter, Handler2.handler);
                    }
                }
            } catch (Exception e) {
                AppLog.log(190, "AutomatedCollection", "Error in registering wifi scan receiver", e);
            }

            // register connectivity manager receiver
            try {
                Context context = AppContext.context;
                ConfigurationContainer config = AppContext.getConfig();
                boolean consentGranted = AppContext.context != null ? config.consentGranted : true;
                int consentMode = config.collectionConsent;
                // The second argument is true when consent is withheld: mode 1 without granted
                // consent, or mode 3; any other mode passes false.
                NetworkStateReceiver.register(context, consentMode == 1 ? !consentGranted : consentMode == 3);
            } catch (Exception e) {
                AppLog.log(190, "AutomatedCollection", "Error in registering Utilities connectivity receiver", e);
            }

            // register receiver for connectivity changes
            try {
                if (!connectivityReceiverRegistered) {
                    IntentFilter filter = new IntentFilter("tusdk_7");
                    LocalBroadcaster.getInstance(AppContext.context).register(connectivityReceiver, filter);
                    connectivityReceiverRegistered = true;
                }
            } catch (Exception e) {
                AppLog.log(190, "AutomatedCollection", "Error in registering app level connectivity change receiver", e);
            }

            // register DSC refresh receiver
            try {
                registerDscRefreshReceiver();
            } catch (Exception e) {
                AppLog.log(190, "AutomatedCollection", "Error in dsc refresh receiver", e);
            }

            receiversRegistered = true;

            // Registered through the Context on the Handler2 thread rather than the local
            // broadcaster, because sendHighPriorityBroadcast uses Context.sendBroadcast;
            // unregisterHighPriorityReceiver removes it through the Context as well.
            if (!highPriorityStartReceiverRegistered) {
                try {
                    AppLog.info("AutomatedCollection", "REG: High priority SDK receiver");
                    IntentFilter filter = new IntentFilter("tusdk_44");
                    Context context = AppContext.context;
                    BroadcastReceiver receiver = highPriorityStartReceiver;
                    Handler2.ensureStarted();
                    TUUtilityFunctions.registerReceiverCompat(context, receiver, filter, Handler2.handler);
                    highPriorityStartReceiverRegistered = true;
                } catch (Exception e) {
                    AppLog.log(190, "AutomatedCollection", "Error in registering receiver", e);
                }
            }

            // Listen for cell connection data changes
            TelephonyProvider.getInstance().startListening();

            WifiStateManager.getInstance(AppContext.context);

            Context context = AppContext.context;
            // The monitor singleton is created even without a context; its cellular network
            // callback is registered only on API 34 and above, and only once per instance as
            // tracked by callbackRegistered.
            if (CellConnectivityMonitor.instance == null) {
                CellConnectivityMonitor.instance = new CellConnectivityMonitor();
            }
            if (context == null) {
                LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUCellIConnectivityManagerCompat34",
                        "null Context passed to getInstance", null);
            } else {
                try {
                    if (Build.VERSION.SDK_INT > 33) {
                        CellConnectivityMonitor monitor = CellConnectivityMonitor.instance;
                        if (monitor.networkCallback == null) {
                            monitor.networkCallback = new CellConnectivityMonitor.CellNetworkCallback(context);
                        }
                        CellConnectivityMonitor monitor1 = CellConnectivityMonitor.instance;
                        if (monitor1.connectivityManager == null) {
                            monitor1.connectivityManager = context.getSystemService(ConnectivityManager.class);
                        }
                        if (!CellConnectivityMonitor.instance.callbackRegistered) {
                            // cellular transport with internet capability
                            NetworkRequest request = new NetworkRequest.Builder().addTransportType(0).addCapability(12)
                                    .build();
                            CellConnectivityMonitor monitor2 = CellConnectivityMonitor.instance;
                            monitor2.connectivityManager.registerNetworkCallback(request, monitor2.networkCallback);
                            CellConnectivityMonitor.instance.callbackRegistered = true;
                        }
                    }
                } catch (Exception e) {
                    int high = LogLevel.WARNING.high;
                    ExceptionLogger.logError(e, StringBuilderFactory.create("Exception in TUCellInfoManager.getInstance() "), high,
                            "TUCellIConnectivityManagerCompat34", e);
                }
            }
            LocationManager2.connect(AppForegroundState.isInForeground());
        }
    }

    /**
     * Resets the flags so that data collection can continue.
     */
    public static void resetSdkFlags() {
        // Inverse of pauseCollection for the shared flags: collection unpaused, queue enabled and
        // started, server selector marked uninitialized. It does not clear TestControl's interrupt
        // flag, and tests removed by pauseCollection are not queued again.
        collectionPaused = false;
        QtServerSelector.initialized = false;
        NetworkQueue.enabled.set(true);
        NetworkQueueExecutor.startQueue();
    }

    /**
     * Pauses data collection and removes the queued tests.
     */
    public static void pauseCollection() {
        // Removes queued tasks tagged _TP, _SR, _V and _TR; tasks with other tags such as _E_DB,
        // _A_DB and _DSC stay in the queue while its enabled flag is false.
        collectionPaused = true;
        NetworkQueue.enabled.set(false);
        QtServerSelector.initialized = true;
        TestControl.setInterrupted(true);
        NetworkQueueController.removeByTag("_TP");
        NetworkQueueController.removeByTag("_SR");
        NetworkQueueController.removeByTag("_V");
        NetworkQueueController.removeByTag("_TR");
    }

    /**
     * This method unregisters all receivers. It is important that this
     * be done to prevent memory leaks.
     */
    public static void unregisterReceivers() {
        // The configuration and DK-check receivers are removed whatever receiversRegistered says;
        // everything else, including the export receiver that startNat registers, only when
        // receiversRegistered is set.
        try {
            if (dscRefreshRegistered && dscConfigReceiver != null) {
                LocalBroadcaster.getInstance(AppContext.context).unregister(dscConfigReceiver);
                dscRefreshRegistered = false;
            }

            try {
                if (dscDownloadCompletedReceiverRegistered) {
                    LocalBroadcaster.getInstance(AppContext.context).unregister(dkCheckReceiver);
                    dscDownloadCompletedReceiverRegistered = false;
                }
            } catch (Exception e) {
            }

            // Removal order inside this block does not matter for correctness of the flags, but an
            // exception stops the block and leaves the remaining receivers and receiversRegistered
            // as they were.
            if (receiversRegistered) {
                AppLog.info("AutomatedCollection", "stop receivers  ");

                // unregister export receiver
                if (exportReceiverRegistered && exportCompleteReceiver != null) {
                    AppLog.info("AutomatedCollection", "unregister Export Complete Receiver");
                    LocalBroadcaster.getInstance(AppContext.context).unregister(exportCompleteReceiver);
                    exportReceiverRegistered = false;
                }

                try {
                    if (idleReceiverRegistered) {
                        // The idle receiver was registered through the Context, so it is removed
                        // the same way; failures are swallowed with an info log.
                        AppContext.context.unregisterReceiver(deviceIdleReceiver);
                        idleReceiverRegistered = false;
                    }
                } catch (Exception e) {
                    AppLog.info("AutomatedCollection", "Exception while unregistering BroadcastReceivers.");
                }

                // unregister high priority SDK start receiver
                unregisterHighPriorityReceiver();

                // unregister wifi scan receiver
                if (AppContext.getConfig().collectingWifiScans && AppContext.wifiScanReceiver != null) {
                    // The scan receiver is removed only if the current configuration still
                    // collects scans, and it is not set to null, so registerReceivers registers
                    // the same instance again.
                    AppContext.context.unregisterReceiver(AppContext.wifiScanReceiver);
                }

                // unregister the network state receiver and reset its cached values
                Context context = AppContext.context;
                // Besides unregistering, the cached signal values are reset to sentinels;
                // lastUpdateTime gets the same -32768 as cellUpdateTime through the chained
                // assignment, so insertConnectionInfo's "newer than cache" test passes for the
                // next record.
                if (NetworkStateReceiver.registered) {
                    context.unregisterReceiver(NetworkStateReceiver.connectivityReceiver);
                    NetworkStateReceiver.connectionType = ConnectionType.UNKNOWN;
                    NetworkStateReceiver.operatorCode = "-16384";
                    NetworkStateReceiver.signalStrength = -32768;
                    long resetTime = NetworkStateReceiver.cellUpdateTime = -32768;
                    NetworkStateReceiver.rsrp = -32768;
                    NetworkStateReceiver.rsrq = -32768;
                    NetworkStateReceiver.sinr = -32768;
                    NetworkStateReceiver.rssnr = -32768;
                    NetworkStateReceiver.cqi = -32768;
                    NetworkStateReceiver.timingAdvance = -32768;
                    NetworkStateReceiver.bandwidth = -32768;
                    NetworkStateReceiver.arfcn = -32768;
                    NetworkStateReceiver.lastUpdateTime = resetTime;
                    NetworkStateReceiver.registered = false;
                }

                // unregister the cellular network callback
                CellConnectivityMonitor monitor = CellConnectivityMonitor.instance;
                // If the monitor never obtained a ConnectivityManager, as below API 34, the
                // singleton is simply dropped; otherwise the callback is unregistered first.
                // registerReceivers creates a new instance.
                if (monitor != null) {
                    ConnectivityManager connectivityManager = monitor.connectivityManager;
                    if (connectivityManager == null) {
                        CellConnectivityMonitor.instance = null;
                    } else {
                        connectivityManager.unregisterNetworkCallback(monitor.networkCallback);
                        CellConnectivityMonitor monitor1 = CellConnectivityMonitor.instance;
                        monitor1.connectivityManager = null;
                        monitor1.networkCallback = null;
                        monitor1.callbackRegistered = false;
                        CellConnectivityMonitor.instance = null;
                    }
                }

                // unregister the wifi network callback
                WifiStateManager wifiStateManager = WifiStateManager.instance;
                // Same teardown for the Wi-Fi manager singleton; registerReceivers calls
                // WifiStateManager.getInstance again on the next start.
                if (wifiStateManager != null) {
                    ConnectivityManager connectivityManager = wifiStateManager.connectivityManager;
                    if (connectivityManager == null) {
                        WifiStateManager.instance = null;
                    } else {
                        connectivityManager.unregisterNetworkCallback(wifiStateManager.networkCallback);
                        WifiStateManager wifiStateManager1 = WifiStateManager.instance;
                        wifiStateManager1.connectivityManager = null;
                        wifiStateManager1.networkCallback = null;
                        wifiStateManager1.callbackRegistered = false;
                        WifiStateManager.instance = null;
                    }
                }

                // unregister connectivity receivers
                if (connectivityReceiverRegistered && connectivityReceiver != null) {
                    LocalBroadcaster.getInstance(AppContext.context).unregister(connectivityReceiver);
                    connectivityReceiverRegistered = false;
                }

                // unregister receiver for archive complete
                unregisterArchiveReceiver();

                TelephonyProvider.getInstance().stopListening();

                // Cleared last, so an exception earlier in the block leaves it true and the next
                // registerReceivers call skips registration.
                receiversRegistered = false;
            }
        } catch (Exception e) {
            AppLog.warn("AutomatedCollection", "Error stopping receivers");
        }
    }

    /**
     * This method checks if the archive complete receiver is registered and unregisters it.
     */
    public static void unregisterArchiveReceiver() {
        if (archiveReceiverRegistered && archiveCompleteReceiver != null) {
            LocalBroadcaster.getInstance(AppContext.context).unregister(archiveCompleteReceiver);
            archiveReceiverRegistered = false;
        }
    }

    /**
     * This method unregisters the high priority SDK receiver.
     */
    public static void unregisterHighPriorityReceiver() {
        // When the context is null the flag stays true, so a later call tries again.
        if (highPriorityStartReceiverRegistered) {
            try {
                if (highPriorityStartReceiver != null && AppContext.context != null) {
                    AppLog.info("AutomatedCollection", "UNREG: High priority SDK receiver");
                    AppContext.context.unregisterReceiver(highPriorityStartReceiver);
                    highPriorityStartReceiverRegistered = false;
                }
            } catch (Exception e) {
                AppLog.error("AutomatedCollection", "Error in UNREGISTERING receiver", e);
            }
        }
    }

    // description: checks if the system time is valid and stops the SDK if it is not
    public static boolean isSystemTimeValid() {
        // Has a side effect: an invalid timestamp shuts the SDK down without export or hard reset
        // before false is returned, so callers only need to return.
        if (!TUUtilityFunctions.isTimestampValid()) {
            try {
                shutdownSdk(false, false);
            } catch (Exception exp) {
                AppLog.error("AutomatedCollection", "Couldnt stop SDK after failed time validation " + exp.getMessage(), exp);
            }

            AppLog.warn("AutomatedCollection", "Could not get valid system time: " + System.currentTimeMillis());
            return false;
        }

        return true;
    }

    /**
     * Starts a connection test on wifi or mobile if it is enabled for the current connection.
     */
    public static void startConnectionTest(long triggerTime, int connectionId) {
        // Only Wi-Fi, mobile and Ethernet connections qualify. Wi-Fi, including Ethernet when
        // configured to count as Wi-Fi, takes precedence: when video over Wi-Fi is enabled and
        // Wi-Fi is connected, the test is skipped without locationAccessUsable or under Wi-Fi
        // restriction, and the cellular branch is not tried.
        ConnectionType connectionType = AppContext.connectionType;
        if (!TUUtilityFunctions.isWifiNetwork(connectionType) && !TUUtilityFunctions.isMobileNetwork(connectionType)
                && connectionType != ConnectionType.ETHERNET) {
            return;
        }
        if (AppContext.getConfig().videoTestOverWifiEnabled
                && ConnectionInformation2.isWifiConnected(AppContext.context, AppContext.getConfig().ethernetAsWifiEnabled)) {
            if (!TUUtilityFunctions.locationAccessUsable || TUUtilityFunctions.isWifiRestricted(AppContext.context)) {
                return;
            }
            ActiveMeasurements.queueVideoTest(triggerTime, connectionId);
        } else if (AppContext.getConfig().videoTestOverCellularEnabled && ConnectionInformation2.isCellularConnected(AppContext.context)) {
            ActiveMeasurements.queueVideoTest(triggerTime, connectionId);
        }
    }

    public static void registerDscReceiver(Context context) {
        // Registers dkCheckReceiver for the DK-check result action; the receiver clears this flag
        // when it unregisters itself.
        if (!dscDownloadCompletedReceiverRegistered) {
            IntentFilter filter = new IntentFilter("tusdk_12");
            LocalBroadcaster.getInstance(context).register(dkCheckReceiver, filter);
            dscDownloadCompletedReceiverRegistered = true;
        }
    }

    /**
     * Stops NAT and releases the handler, queues and executors of the SDK.
     */
    public static void shutdownSdk(boolean doExport, boolean hardReset) throws TUException {
        // Full teardown: lifecycle callbacks removed, stopNat with DSC reset, the Handler2 looper
        // quit, the queue cleared, both executors shut down, and the context and update manager
        // dropped. Afterwards AppContext.context is null until initializeWithKey or
        // setUpNatFoundation sets it again.
        AppForegroundState.unregisterLifecycle(AppContext.context, AppContext.getActivityLifecycle());

        // doExport is honoured only while collection runs; shouldResetDSC is always true on this
        // path.
        stopNat(ConfigFlags.running && doExport, hardReset, true, false);

        Handler handler = Handler2.handler;
        if (handler != null && handler.getLooper() != null) {
            // quitSafely lets messages that are already due finish before the looper stops.
            Handler2.handler.getLooper().quitSafely();
        }
        Handler2.handler = null;
        Handler2.handlerThread = null;
        NetworkQueueController.clearQueue();
        AppContext.getQueueExecutor().shutdown();
        AppContext.getBackgroundExecutor().shutdown();
        AppContext.context = null;
        AppContext.dscUpdateManager = null;
    }

    /**
     * Entry point for a start with a key: stores the context, stops at once when the kill switch
     * is set, registers for the DK-check result, then follows evaluateDeploymentKey to run an
     * async check, report a failed start, or go straight to setUpNatFoundation without a
     * configuration download.
     */
    public static void initializeWithKey(String key, Context context, boolean hardReset, boolean noCustomKey) {
        AppContext.context = context;
        AppLog.setSessionStart(System.currentTimeMillis());

        // kill switch was activated for this SDK
        if (PreferenceStore.getBoolean(context, "tut_Kill_Switch_Activated")) {
            sendStartStatusBroadcast(context, false, false);
            TUUtilityFunctions.stopSdk(context, false);
            return;
        }

        // Registered before runDkCheckAsync so the result broadcast finds the receiver in place.
        registerDscReceiver(context);

        Bundle bundle = evaluateDeploymentKey(context, key);
        if (bundle.getBoolean("TNAT: SHOULD_CHECK")) {
            DeploymentKeyChecker.runDkCheckAsync(context, key, true, hardReset, noCustomKey);
        } else if (bundle.getBoolean("TNAT: SHOULD_SHUTDOWN")) {
            sendStartStatusBroadcast(context, false, false);
        } else if (!bundle.getBoolean("TNAT: SHOULD_CHECK")) {
            // noCustomKey marks the SDK initialized before setup; otherwise
            // sendStartStatusBroadcast at the end of a successful setup does it.
            if (noCustomKey) {
                ConfigFlags.initialized = true;
            }
            setUpNatFoundation(context, false);
        }
    }

    /**
     * Prepares the runtime: permissions and device flags, foreground state, logging, the database
     * (recreated after a recorded failure), version handling and closing a connection left open.
     * It then clears leftover archive state and export-failure flags, restarts the queue,
     * optionally queues a configuration download and announces success. Any exception shuts the
     * SDK down.
     */
    public static void setUpNatFoundation(Context context, boolean shouldDownload) {
        try {
            AppContext.deploymentKey = SdkPreferences.getDeploymentKey(context);
            // locationAccessUsable comes from ACCESS_WIFI_STATE, and both startConnectionTest and
            // runQosTests gate Wi-Fi tests on it.
            TUUtilityFunctions.locationAccessUsable = TUUtilityFunctions.isPermissionGranted(context,
                    "android.permission.ACCESS_WIFI_STATE");
            TUUtilityFunctions.networkStatePermitted = TUUtilityFunctions.isPermissionGranted(context,
                    "android.permission.ACCESS_NETWORK_STATE");
            TUUtilityFunctions.loadDeviceFlags(context);
            // appState is stored as a side effect inside the argument; the SDK goes into
            // background state unless the resolved state is foreground.
            AppForegroundState.setBackgroundState(
                    (AppForegroundState.appState = AppForegroundState.resolveAppState(context)) != AppState.FOREGROUND.getValue(),
                    true);
            // Set after the helpers above, which receive the context as an argument instead.
            AppContext.context = context;

            setUpLogging();
            AppLog.info("AutomatedCollection", "SET UP NAT FOUNDATION shouldAttemptDSCDownload = " + shouldDownload);

            boolean dbInitialized;

            // If a previous db failure occurred, recreate the database.
            if (PreferenceStore.getBoolean(context, "tut:DB_FAILURE_PREFERENCE")) {
                // The failure flag is cleared before recreating and set again below if any of the
                // three checks fails, so a persistent failure leads to a recreate on every setup.
                PreferenceStore.putBoolean(context, "tut:DB_FAILURE_PREFERENCE", false);
                dbInitialized = DbManager.recreateDatabase();
            } else {
                dbInitialized = DbManager.initDatabase(false);
            }

            // Short-circuit order matters: a failed database init skips the version check, and a
            // failed version check skips closing the previous connection.
            if (!dbInitialized || !handleSdkVersionChange(false, null) || !checkPreviousConnection()) {
                AppLog.info("AutomatedCollection", "Initialize DB/SDK UPGRADE/Connection close failed");
                PreferenceStore.putBoolean(context, "tut:DB_FAILURE_PREFERENCE", true);
                shutdownSdk(false, false);
                return;
            }

            if (AppContext.locationService == null) {
                AppContext.locationService = new GoogleLocationService<>();
            }

            // A persisted archiving flag means an archive did not finish; the tables are cleared
            // instead of resuming it.
            if (PreferenceStore.getBoolean(context, "ARCHIVING_IN_PROGRESS")) {
                AppLog.info("AutomatedCollection", "Clearing DB tables due to pending archive flag.");
                CloseUtils.clearTables(AppContext.getDatabase());
                AppContext.isArchiving = false;
                PreferenceStore.putBoolean(context, "ARCHIVING_IN_PROGRESS", false);
            }

            // Clear export fail flags.
            PreferenceStore.putBoolean(context, "LAST_EXPORT_FAILED", false);
            PreferenceStore.putBoolean(context, "FIRST_SUCCESS_EXPORT_AFTER_FAIL", false);

            AppContext.sdkEnabled = SdkPreferences.isDceEnabled(context);
            // maybeArchiveDb compares this revision with the value stored in the device row.
            AppContext.deviceConfigRevision = PreferenceStore.getString(context, "dev_config_r1", "-16384");
            NetworkQueue.enabled.set(true);
            NetworkQueueExecutor.startQueue();

            // A DSC download needs the caller's permission and dynamic configuration enabled,
            // defaulting to Constants3.DYNAMIC_CONFIGURATION_ENABLED_DEFAULT. It runs only when getTimeUntilNextExport
            // returns 0; an exception counts as not due.
            if (shouldDownload && PreferenceStore.getBoolean(AppContext.context,
                    "TNAT_SDK_AutomationConfiguration.isDynamicConfigurationEnabled()", Constants3.DYNAMIC_CONFIGURATION_ENABLED_DEFAULT)) {
                registerDscRefreshReceiver();
                boolean shouldDownloadDscNow;
                try {
                    if (getTimeUntilNextExport() == 0L) {
                        shouldDownloadDscNow = true;
                    } else {
                        shouldDownloadDscNow = false;
                    }
                } catch (Exception e) {
                    shouldDownloadDscNow = false;
                }
                if (shouldDownloadDscNow) {
                    AppLog.info("AutomatedCollection", "UPDATE DSC");
                    // initialized is set before the download is queued, and dscProfileRequested is
                    // set after it; when the result arrives, the configuration receiver restarts
                    // the SDK because that flag is true, while startNat returns early until then.
                    ConfigFlags.initialized = true;
                    SdkPreferences.setPrefString(context, null, "LastDSCExpiryTime", String.valueOf(0));

                    Context finalContext = AppContext.context;
                    AppLog.info("TNAT_SDK_ConfigurationContainer", "DOWNLOAD AND PROCESS DSC");
                    NetworkQueueController.enqueueWithThrottle(new DscDownloadRunnable(finalContext), "_DSC");

                    // indicate that DSC profile was requested
                    dscProfileRequested = true;
                }
            }

            AppLog.info("AutomatedCollection", "SEND INITIALIZATION COMPLETE BROADCAST. DSCProfileRequested: " + dscProfileRequested);
            // Announces a successful start; the second value tells the listener whether a profile
            // download is still pending.
            sendStartStatusBroadcast(context, true, dscProfileRequested);
        } catch (Exception e) {
            AppLog.error("AutomatedCollection", "Exception in sdk setup. ", e);
            try {
                shutdownSdk(false, false);
            } catch (TUException e2) {
            }
        }
    }

    /**
     * Closes the previous connection if it was left open.
     *
     * @return false if the previous connection could not be closed
     */
    public static boolean checkPreviousConnection() {
        // Closes the last connection if its C5 value is 0. closeConnection receives the newest QoS
        // row's CD value when that row's CID equals this connection id, otherwise the connection's
        // own C4 value. The method returns false only when closeConnection reports -32768.
        int connectionId = ConnectionTable.getLastConnectionId();
        boolean closed = true;
        // -1 means there is no connection row, which counts as success.
        if (connectionId == -1) {
            return true;
        }

        if (ConnectionTable.getConnectionLong(connectionId, "C5") == 0L) {
            Bundle topCellInfo = new Bundle();
            long unsetDuration = -32768;
            String qosTable = QosTable.NAME;
            if (!DbManager.isTableEmpty(qosTable)) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase database = AppContext.getDatabase();
                    if (database == null) {
                        topCellInfo.putInt("CID", -32768);
                        topCellInfo.putLong("CD", unsetDuration);
                    } else {
                        cursor = database.rawQuery("Select CID, CD FROM " + qosTable + " ORDER BY _id DESC LIMIT 1",
                                new String[0]);
                        if (!cursor.moveToFirst()) {
                            topCellInfo.putInt("CID", -32768);
                            topCellInfo.putLong("CD", unsetDuration);
                        } else {
                            String cellId = cursor.getString(0);
                            String duration = cursor.getString(1);
                            // Null or empty columns become -32768; a non-numeric value throws and
                            // the catch puts in the same defaults.
                            long cellDuration = duration != null && !duration.equals("") ? Long.parseLong(duration) : unsetDuration;
                            topCellInfo.putInt("CID", cellId != null && !cellId.equals("") ? Integer.parseInt(cellId) : -32768);
                            topCellInfo.putLong("CD", cellDuration);
                        }
                    }
                } catch (Exception e) {
                    AppLog.error("TNAT_DBTABLE_QoS", "Error retrieving start and connID of last qos test", e);
                    topCellInfo.putInt("CID", -32768);
                    topCellInfo.putLong("CD", unsetDuration);
                } finally {
                    CloseUtils.closeQuietly(cursor);
                }
            } else {
                topCellInfo.putInt("CID", -32768);
                topCellInfo.putLong("CD", unsetDuration);
            }
            int topCellPreviousId = topCellInfo.getInt("CID", -1);
            long topCellPreviousDuration = topCellInfo.getLong("CD", -1L);
            // Example: last connection 7 with newest QoS CID 5 closes with connection 7's C4
            // value; CID 7 with CD 1200 calls closeConnection(1200).
            if (topCellPreviousId != connectionId) {
                return ConnectionTable.closeConnection(ConnectionTable.getConnectionLong(connectionId, "C4")) == -32768
                        ? false : closed;
            }
            if (ConnectionTable.closeConnection(topCellPreviousDuration) == -32768) {
                closed = false;
            }
        }
        return closed;
    }

    // returns the time elapsed (in milliseconds) since the last export
    public static long getTimeSinceLastExport(boolean lastSuccessfulExport) {
        // true reads the last successful export, false the last attempt; an unset value read as 0
        // gives the full epoch time, which any interval test treats as overdue.
        long lastExportTime = lastSuccessfulExport
                ? PreferenceStore.getLong(AppContext.context, "Last_Export_Time")
                : PreferenceStore.getLong(AppContext.context, "Last_Export_Attempt");
        return System.currentTimeMillis() - lastExportTime;
    }

    public static void startDbAutoRepair(int dbErrorId) {
        // The flag is set before the attempt and not reset in this class, so repair starts at most
        // once even if handleError throws; tests are asked to stop first.
        if (!AppContext.dbRepairStarted) {
            AppContext.dbRepairStarted = true;
            try {
                TestControl.stopRequested.set(true);
                DatabaseErrorHandler.handleError(dbErrorId, AppContext.context);
            } catch (Exception exception) {
                AppLog.error("AutomatedCollection", "Exception while attempting to start DBAutoRepair.", exception);
            }
        }
    }

    /**
     * Decides whether the deployment key has to be checked or the SDK has to be shut down.
     */
    public static Bundle evaluateDeploymentKey(Context context, String key) {
        // Returns two flags. Same key and same version: a valid key with no expired flag asks for
        // nothing; an expired and flagged key with a check within 24 hours shuts down (shutdownSdk
        // runs here); other combinations ask for a check. A different key, an upgrade or a
        // downgrade always asks for a check after resetting the stored expiry data.
        String curDeploymentKey = SdkPreferences.getDeploymentKey(context);
        if (curDeploymentKey == null) {
            curDeploymentKey = "NOT_SET";
        }

        boolean isSameCustomerKey = curDeploymentKey.equals(key);
        boolean shouldPerformDKCheck = false;
        boolean shouldShutdown = true;
        if (isSameCustomerKey && !isSdkUpgraded(context) && !isSdkDowngraded(context)) {
            // Defaults to true so that a read error counts as flagged; a missing value counts as
            // not flagged.
            boolean isDkSetToExpire = true;
            try {
                String expiredValue = SdkPreferences.getPrefString(context, null, "GetDKExpired");
                if (expiredValue != null) {
                    isDkSetToExpire = Boolean.valueOf(expiredValue);
                } else {
                    isDkSetToExpire = false;
                }
            } catch (Exception unused) {
            }

            // The stored expiration time is in seconds and is multiplied by 1000 before comparing
            // with milliseconds. Example: an expiry of 100 becomes 100000 ms; a stored 0 makes the
            // key count as expired.
            boolean isDKExpired = System.currentTimeMillis() > DeploymentKeyChecker.getDkExpirationTime(context) * 1000L;

            if (!isDKExpired && !isDkSetToExpire) {
                // DK is still valid.
                shouldShutdown = false;
            } else if (isDKExpired && isDkSetToExpire) {
                // stop the SDK if a DK check has already been done within the past day
                long lastCheckTime = PreferenceStore.getLong(context, "LAST_DK_CHECK_TIME_PREFERENCE");
                // 86400000 ms is 24 hours; an unset check time of 0 leads to a new check instead
                // of a shutdown.
                if (lastCheckTime != 0L && System.currentTimeMillis() - lastCheckTime < 86400000L) {
                    try {
                        shutdownSdk(true, false);
                    } catch (Exception e) {
                        int high = LogLevel.WARNING.high;
                        ExceptionLogger.logError(e, StringBuilderFactory.create("Performing fullStop() failed: "), high,
                                "AutomatedCollection", e);
                    }
                } else {
                    shouldShutdown = false;
                    shouldPerformDKCheck = true;
                }
            } else {
                shouldShutdown = false;
                shouldPerformDKCheck = true;
            }
        } else {
            try {
                // a different deployment key forces the DSC configuration to be outdated
                if (!curDeploymentKey.equals("NOT_SET") && !curDeploymentKey.equals(key)) {
                    // Only when another key was stored before: the update metadata is written as 0
                    // and passive mode is switched on in preferences.
                    DscUpdateManager.UpdateMetaStore metaStore = new DscUpdateManager(context).updaterMetaStore;
                    String completelyOutdated = Long.toString(0L);
                    ((KeyValueStore) metaStore.store).put("updateManagerMeta", completelyOutdated);
                    PreferenceStore.putBoolean(AppContext.context,
                            "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()", true);
                }
                try {
                    // Cached and stored expiration time are reset to 0 and the expired flag to
                    // false before the new key is checked.
                    DeploymentKeyChecker.cachedDkExpirationTime = 0L;
                    SdkPreferences.setPrefString(context, null, "GetDKExpirationTime", String.valueOf(0L));
                } catch (Exception e) {
                    LogHelper.logIfEnabled(LogLevel.ERROR.low, "TURegistration", e.getMessage(), e);
                }
                DeploymentKeyChecker.storeDkExpired(context, false);
            } catch (Exception e) {
                int high = LogLevel.WARNING.high;
                ExceptionLogger.logError(e, StringBuilderFactory.create("Failed to reset DK expired flag:"), high,
                        "AutomatedCollection", e);
            }
            shouldShutdown = false;
            shouldPerformDKCheck = true;
        }

        Bundle dkCheckData = new Bundle();
        dkCheckData.putBoolean("TNAT: SHOULD_CHECK", shouldPerformDKCheck);
        dkCheckData.putBoolean("TNAT: SHOULD_SHUTDOWN", shouldShutdown);
        return dkCheckData;
    }

    public static void sendStartStatusBroadcast(Context context, boolean started, boolean dscRequested) {
        // A failed start stores NOT_STARTED; a successful one marks the SDK initialized. The
        // result and whether a profile download is pending travel as extras on a local broadcast.
        if (!started) {
            PreferenceStore.putString(context, "tut_sdk_state", "NOT_STARTED");
        } else {
            ConfigFlags.initialized = true;
        }
        Intent intent = new Intent("NAT_6");
        intent.putExtra("NAT_7", started);
        intent.putExtra("NAT_8", dscRequested);
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Stores the timestamps of new ANRs of the SDK service and reports them.
     */
    public static void recordAnrExitInfo(Context context) {
        // On API 30 and above, reads the ANR timestamps already reported from a comma-separated
        // preference, scans the process exit history for ANRs of processes whose name contains the
        // package prefix of the service class, logs each new one and writes the list back if it
        // grew. Example: stored "100,200" plus a new ANR at 300 is logged and stored as
        // "100,200,300".
        String separator = "";
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        ArrayList<Long> timestamps = new ArrayList<>();
        try {
            // A malformed token ends parsing with the timestamps read so far; size below records
            // how many were stored.
            String stored = context.getSharedPreferences("TUApplicationExitInfoV2", 0)
                    .getString("ANR_TIMESTAMPS_PREF_KEY", "");
            StringTokenizer tokenizer = new StringTokenizer(stored, ",");
            while (tokenizer.hasMoreTokens()) {
                timestamps.add(Long.valueOf(Long.parseLong(tokenizer.nextToken())));
            }
        } catch (Exception e) {
            int low = LogLevel.WARNING.low;
            ExceptionLogger.logError(e, StringBuilderFactory.create("Exception reading ANR prefs: "), low, "TUApplicationExitInfo", e);
        }
        int size = timestamps.size();
        // The history singleton is created lazily, and its ActivityManager is looked up from the
        // singleton's own context.
        if (BaseHistory.instance == null) {
            BaseHistory.instance = new DefaultHistory();
        }
        BaseHistory history = BaseHistory.instance;
        ArrayList<ApplicationExitInfoRecord> records = new ArrayList<>();
        try {
            if (history.activityManager == null) {
                history.activityManager = (ActivityManager) history.context.getSystemService("activity");
            }
            // A null package, pid 0 and maxNum 0 ask the platform for all exit records of the
            // calling app.
            for (ApplicationExitInfo info : history.activityManager.getHistoricalProcessExitReasons(null, 0, 0)) {
                records.add(new ApplicationExitInfoRecord(info));
            }
        } catch (IllegalArgumentException e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUActivityManager",
                    "getApplicationExitInfo() failed " + e.getMessage(), e);
        } catch (Exception e) {
            int high = LogLevel.WARNING.high;
            ExceptionLogger.logError(e, StringBuilderFactory.create("getApplicationExitInfo() failed with unknown Ex "), high,
                    "TUActivityManager", e);
        }
        for (ApplicationExitInfoRecord record : records) {
            if (record.getReasonName().equals("REASON_ANR")) {
                String processName = record.processName;
                // Process names holding the -16384 or -32768 sentinels are skipped.
                if (!processName.equals("-16384") && !processName.equals("-32768")) {
                    String serviceName = "";
                    boolean contains;
                    try {
                        // compare against the package part of the service class name
                        serviceName = AnaSDKService.class.getName();
                        // indexOf(46, 4) finds the first '.' at or after index 4. AnaSDKService is
                        // not imported, so it lives in this package and its name starts with
                        // com.raltatia.sdk.framework; the prefix compared is therefore
                        // com.raltatia.
                        contains = processName.contains(serviceName.substring(0, serviceName.indexOf(46, 4)));
                    } catch (Exception e) {
                        int high = LogLevel.ERROR.high;
                        ExceptionLogger.logError(e, StringHelper.builderThree("Programming error - wrong service class name: ",
                                serviceName, " Exception: "), high, "TUApplicationExitInfo", e);
                        contains = false;
                    }
                    if (contains) {
                        long timestamp = record.timestamp;
                        // Duplicates are skipped by timestamp, so an ANR already stored is neither
                        // logged nor added again.
                        if (!timestamps.contains(timestamp)) {
                            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUApplicationExitInfo",
                                    "ANR: " + record.toString(), null);
                            timestamps.add(Long.valueOf(timestamp));
                        }
                    }
                }
            }
        }
        // The list is written back only when new entries were added; apply() writes
        // asynchronously.
        if (!timestamps.isEmpty() && size != timestamps.size()) {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("TUApplicationExitInfoV2", 0);
                StringBuilder builder = new StringBuilder();
                for (Long timestamp : timestamps) {
                    builder.append(separator);
                    builder.append(timestamp);
                    separator = ",";
                }
                sharedPreferences.edit().putString("ANR_TIMESTAMPS_PREF_KEY", builder.toString()).apply();
            } catch (Exception e) {
                int low = LogLevel.WARNING.low;
                ExceptionLogger.logError(e, StringBuilderFactory.create("Exception writing ANR prefs: "), low, "TUApplicationExitInfo", e);
            }
        }
    }

    /**
     * Checks if the stored SDK version is older than the running SDK version.
     */
    public static boolean isSdkUpgraded(Context context) {
        // Compares the stored version with the built-in 12.2.7 part by part, and the first
        // differing part decides. Example: stored 12.1.9 has 12 equal, then 2 above 1, so it
        // counts as upgraded; identical versions return false. Parts are parsed as integers, so
        // 12.10 ranks above 12.9.
        String storedVersion = TUUtilityFunctions.getSdkVersion(context, "");
        String[] builtVersions = ("12.2.7").split("\\.");
        String[] storedVersions = storedVersion.split("\\.");
        int i = 0;
        while (i < builtVersions.length && i < storedVersions.length && builtVersions[i].equals(storedVersions[i])) {
            i++;
        }
        if (i < builtVersions.length && i < storedVersions.length) {
            return Integer.signum(Integer.valueOf(builtVersions[i]).compareTo(Integer.valueOf(storedVersions[i]))) > 0;
        }
        return Integer.signum(builtVersions.length - storedVersions.length) < 0;
    }

    /**
     * Checks if the stored SDK version is newer than the running SDK version.
     */
    public static boolean isSdkDowngraded(Context context) {
        // The missing-version default here is the built version itself, which compares equal and
        // yields false; isSdkUpgraded uses an empty default instead. Example: stored 12.3.0
        // differs in the second part with 2 below 3, so it counts as downgraded.
        String storedVersion = TUUtilityFunctions.getSdkVersion(context, "12.2.7");
        String[] builtVersions = ("12.2.7").split("\\.");
        String[] storedVersions = storedVersion.split("\\.");
        int i = 0;
        while (i < builtVersions.length && i < storedVersions.length && builtVersions[i].equals(storedVersions[i])) {
            i++;
        }
        if (i < builtVersions.length && i < storedVersions.length) {
            return Integer.signum(Integer.valueOf(builtVersions[i]).compareTo(Integer.valueOf(storedVersions[i]))) < 0;
        }
        return Integer.signum(builtVersions.length - storedVersions.length) > 0;
    }

    /* Reschedules the periodic export timer.
     * 1. Normal : the first export fires once the retry interval has passed since the last export attempt.
     * 2. Forced : the export fires immediately.
     */
    public static void scheduleExportTimer(boolean immediate, boolean forceExport) {
        // Normal schedule: the first run comes after the retry interval minus the time since the
        // last attempt, or at once if that is already past; with immediate set the full retry
        // interval is used. Forced: at once. Later runs repeat every periodicExportTimerFrequency
        // minutes. Example: retry 60 minutes, last attempt 20 minutes ago gives a first run in 40
        // minutes.
        synchronized (timerLock) {
            try {
                // The timer is cancelled and replaced first; if that fails nothing is scheduled,
                // and with periodic export disabled the new timer stays empty.
                if (resetExportTimer()) {
                    if (AppContext.getConfig().periodicExportEnabled) {
                        // The period is in milliseconds; Timer.schedule rejects a period of 0 or
                        // less with IllegalArgumentException, which the generic catch logs.
                        int period = AppContext.getConfig().periodicExportTimerFrequency * 60 * 1000;
                        long delay;
                        if (!forceExport) {
                            // next export time
                            delay = AppContext.getConfig().exportRetryIntervalMinutes * 60 * 1000L;

                            if (!immediate) {
                                long timeSinceLastExport = getTimeSinceLastExport(false);
                                if (timeSinceLastExport < delay) {
                                    delay -= timeSinceLastExport;
                                } else {
                                    delay = 0L;
                                }
                            }
                        } else {
                            delay = 0L;
                        }

                        AppLog.info("AutomatedCollection", "Start export timer in " + String.valueOf(delay / 1000L) + "s");
                        // The timer task reads these shared flags when it fires, not the values at
                        // scheduling time, so a later call overwrites what a task on the replaced
                        // timer would have read.
                        exportScheduledNormally = !forceExport;
                        exportScheduledForced = forceExport;

                        AppContext.getExportTimer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    AutomatedCollection.exportDb2(exportScheduledForced, false, exportScheduledNormally);
                                    if (exportScheduledNormally) {
                                        exportScheduledNormally = false;
                                    }
                                    if (exportScheduledForced) {
                                        exportScheduledForced = false;
                                    }
                                } catch (Exception e) {
                                    AppLog.error("AutomatedCollection", "Error starting Export Timer", e);
                                }
                            }
                        }, delay, period);
                    }
                    return;
                }
            } catch (IllegalStateException exc) {
                // IllegalStateException comes from scheduling on a timer that has been cancelled.
                AppLog.error("AutomatedCollection", "Can't schedule Export Timer", exc);
                return;
            } catch (Exception e) {
                AppLog.error("AutomatedCollection", "Can't schedule Export Timer: " + e.getMessage(), e);
                return;
            }
        }
    }

    // start Scheduler which initiates proactive and passive tests at periodic intervals
    public static void scheduleQosTimer() {
        // Uses the smallest interval among the enabled periodic tests as the first delay, then
        // runs PeriodicQosTask every second. Example: throughput 900 s after randomization, server
        // response 600 s and passive 300 s give a first run after 300 s. periodicQosScheduled
        // blocks rescheduling until cancelQosTimer clears it.
        if (periodicQosScheduled) {
            return;
        }

        AppLog.info("AutomatedCollection", "Resetting timer for periodic QOS.");

        // cancel previous timer, if active
        cancelQosTimer();

        boolean collectPingAndDns = AppContext.getConfig().periodicServerResponseTestEnabled;
        boolean isThroughputEnabled = AppContext.getConfig().periodicThroughputTestEnabled;
        boolean isTncEnabled = AppContext.getConfig().tncEnabled;
        boolean isPassiveTestEnabled = AppContext.getConfig().periodicPassiveTestEnabled;

        // return if no periodic tests are configured
        if (!collectPingAndDns && !isThroughputEnabled && !isTncEnabled && !isPassiveTestEnabled) {
            // With no periodic test enabled the flag stays false, so a later call checks the
            // configuration again.
            return;
        }

        periodicQosScheduled = true;

        int timerIntervalSec = 0;
        // set the timer interval if throughput test enabled
        if (isThroughputEnabled) {
            timerIntervalSec = TUUtilityFunctions.randomizeWithinPercent(AppContext.getConfig().periodicThroughputFrequency,
                    AppContext.getConfig().periodicThroughputRandomizationFactor);
            cellQosInterval = timerIntervalSec;
        }
        // if ping & dns test is configured then get the minimum of timerIntervalSec and pingAndDNSDuration
        if (collectPingAndDns) {
            int pingAndDNSDuration = TUUtilityFunctions.randomizeWithinPercent(AppContext.getConfig().serverResponseTestFrequency,
                    AppContext.getConfig().serverResponseRandomizationFactor);
            serverResponseInterval = pingAndDNSDuration;
            // 0 marks that no interval has been chosen yet, so the first enabled test supplies the
            // starting value and later ones only lower it.
            if (timerIntervalSec > pingAndDNSDuration || timerIntervalSec == 0) {
                timerIntervalSec = pingAndDNSDuration;
            }
        }
        // if tnc test is configured then get the minimum of timerIntervalSec and tncDuration
        if (isTncEnabled) {
            int tncDuration = AppContext.getConfig().tncInterval;
            throughputInterval = tncDuration;
            if (timerIntervalSec > tncDuration || timerIntervalSec == 0) {
                timerIntervalSec = tncDuration;
            }
        }
        // if passiveTestEnabled is configured then get the minimum of timerIntervalSec and passiveTestDuration
        if (isPassiveTestEnabled) {
            int passiveDuration = AppContext.getConfig().periodicPassiveTestFrequency;
            locationQosInterval = passiveDuration;
            if (timerIntervalSec > passiveDuration || timerIntervalSec == 0) {
                timerIntervalSec = passiveDuration;
            }
        }
        // The chosen minimum is copied into four fields, and the timer then waits timerIntervalSec
        // seconds before the first task run and repeats every 1000 ms.
        minTimerIntervalSec = timerIntervalSec;
        qosTimerInterval = timerIntervalSec;
        passiveTimerInterval = timerIntervalSec;
        activeTimerInterval = timerIntervalSec;

        // ensure the qosScheduler runs every second after the first interval
        AppContext.qosTimer.schedule(new PeriodicQosTask(collectPingAndDns, isThroughputEnabled, isPassiveTestEnabled,
                isTncEnabled), timerIntervalSec * 1000L, 1000L);
    }

    /**
     * Executes a single test execution cycle
     */
    public static void runTestRequest(boolean isProactiveOrUnknown, boolean isViaDashboard, long triggerTime, TestTrigger trigger) {
        // Gate sequence: skip during export or archive, stop if maybeArchiveDb started a reset,
        // check the trigger, shut down on an invalid DSC, default the trigger time to now, ensure
        // a device row, record a snapshot and stop if the connection changed, then require a valid
        // location, valid time and a non-zero connection id before reading the standby bucket and
        // dispatching.
        AppLog.info("Processing Test", "TP: " + isProactiveOrUnknown + ", Vid: " + isViaDashboard + ", Trigger: " + trigger.toString());

        try {
            boolean inExport = AppContext.isExporting;
            boolean inArchive = AppContext.isArchiving;

            if (inExport || inArchive) {
                AppLog.info("AutomatedCollection", "Exit because of: midExport= " + inExport + " midArchive= " + inArchive);
                return;
            }

            AppLog.info("AutomatedCollection", "Processing TEST request");
            //Check if data has to be flushed ( Archive )
            if (maybeArchiveDb(System.currentTimeMillis())) {
                return;
            }

            if (!CloseUtils.isTriggerAllowed(trigger, AppContext.context)) {
                return;
            }

            long now = System.currentTimeMillis();
            if (!SystemStats.isDscValid(false, now)) {
                AutomatedCollection.shutdownSdk(false, false);
                return;
            }

            // If the input trigger time was 0 then use the 'now' time
            if (triggerTime == 0L) {
                triggerTime = now;
            }

            checkDeviceInfo(TUUtilityFunctions.toSecondsRounded(triggerTime));

            // A changed connection is recorded instead of being tested; this request ends there
            // and is not retried.
            if (!isConnectionTheSame()) {
                recordPassiveSnapshot();
                return;
            }

            if (AppContext.isExporting) {
                return;
            }

            if (!isLocationValid() || !isSystemTimeValid()) {
                return;
            }

            int connectionId = AppContext.connectionId;
            if (connectionId == 0) {
                AppLog.info("AutomatedCollection", "Connection: 0 - invalid");
                return;
            }

            Context context = AppContext.context;
            int standbyBucket;
            if (context != null) {
                try {
                    // The standby bucket needs API 28; older APIs store -16384, and a missing
                    // service or an error stores -32768.
                    if (Build.VERSION.SDK_INT < 28) {
                        standbyBucket = -16384;
                    } else {
                        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
                        if (usageStatsManager != null) {
                            standbyBucket = usageStatsManager.getAppStandbyBucket();
                        } else {
                            standbyBucket = -32768;
                        }
                    }
                } catch (Exception e1) {
                    AppLog.warn("q9", "Error retrieving App standby bucket");
                    standbyBucket = -32768;
                }
            } else {
                standbyBucket = -16384;
            }
            AppContext.appStandbyBucket = standbyBucket;

            // isViaDashboard selects the video-only path in startConnectionTest; otherwise the
            // first flag lets runQosTests decide whether throughput may run.
            if (isViaDashboard) {
                startConnectionTest(triggerTime, connectionId);
            } else {
                runQosTests(isProactiveOrUnknown, trigger, triggerTime, connectionId);
            }

            AppLog.info("AutomatedCollection", "TEST REQUEST ON " + AppContext.connectionType.name() + " connection.");
        } catch (Exception e) {
            AppLog.log(190, "AutomatedCollection", "Error in preTestCheck()" + e.getMessage(), e);
        }
    }

    /**
     * Sends a broadcast with the details of the pending high priority request.
     */
    public static void sendHighPriorityBroadcast(String customKeyKey, String customKeyValue, boolean shouldKillOthers, Context context) {
        // Sent as a global broadcast; the package name goes in tusdk_49, the extra that
        // highPriorityStartReceiver compares with its own package.
        Intent intent = new Intent("tusdk_45");
        intent.putExtra("NAT_10", customKeyKey);
        intent.putExtra("NAT_11", customKeyValue);
        intent.putExtra("NAT_12", shouldKillOthers);
        intent.putExtra("tusdk_49", context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void runQosTestSync(boolean isProactive, boolean isVideoReq, long triggerTime, TestTrigger trigger) {
        // qosTestLock serialises whole test requests, and the running flag is checked inside the
        // lock, so a stop that happens before the lock is taken drops the request.
        synchronized (qosTestLock) {
            if (ConfigFlags.running) {
                refreshCpuInfo();
                runTestRequest(isProactive, isVideoReq, triggerTime, trigger);
            }
        }
    }

    public static void startQosTest(TestTrigger trigger, long triggerTime) {
        // Uses qosStartLock, which cancelQosTimer also takes, so a test start and a timer cancel
        // do not interleave; cancelQosTimer, reached through scheduleQosTimer here, re-enters the
        // lock. After one synchronous test the periodic timer is scheduled unless already running.
        synchronized (qosStartLock) {
            try {
                //Do not initiate NAT if SDK has been stopped.
                if (ConfigFlags.running) {
                    if (!isSystemTimeValid()) {
                        return;
                    }

                    runQosTestSync(true, false, triggerTime, trigger);
                    scheduleQosTimer();
                    return;
                }
            } catch (Exception e) {
                AppLog.log(190, "AutomatedCollection", "Error in start qos test", e);
                return;
            }
        }
    }

    public static void checkDeviceInfo(long connectionTime) {
        // The emptiness test and the insert run under deviceInfoLock; connectionTime is in
        // seconds, as callers pass toSecondsRounded values.
        synchronized (deviceInfoLock) {
            AppLog.info("AutomatedCollection", "Check if device info is needed.");

            if (DbManager.isTableEmpty(DeviceTable.NAME)) {
                InsertDataHelper.insertDevice(DeviceInfoUtils.getDeviceId(AppContext.context), connectionTime);
            }
        }
    }

    public static boolean insertConnectionInfo(long connectionTime, QosRecord connectionInfo, boolean fromStart,
                                               boolean afterArchive, boolean missedExport) {
        // A pending reset or a DB block stops the insert with false. Otherwise the record is taken
        // from the caller or built from the current state, copied into NetworkStateReceiver's
        // cache if newer, flagged with its origin, reported to the stats listener and queued for
        // an asynchronous insert.
        synchronized (insertConnectionLock) {
            AppLog.info("AutomatedCollection",
                    "In checkIfShouldInsertConnectionInfo; fromStart: " + fromStart + ", afterArchive:" + afterArchive);

            if (maybeArchiveDb(connectionTime)) {
                return false;
            }

            // Could not insert data due to DB error
            if (AppContext.connectionInsertBlocked) {
                return false;
            }

            // An empty connection table sets connectionInsertBlocked; the current call still
            // proceeds, while later calls return false at the check above as long as the flag
            // stays set.
            if (DbManager.isTableEmpty(ConnectionTable.NAME)) {
                AppContext.connectionInsertBlocked = true;
            }

            // Keeps the watermark monotonic: an older connectionTime leaves it unchanged.
            if (AppContext.latestConnectionTimestamp <= connectionTime) {
                AppContext.latestConnectionTimestamp = connectionTime;
            }

            QosRecord record;
            if (connectionInfo == null) {
                ConnectionType connectionType = ConnectionInformation2.getConnectionType(AppContext.context);
                record = NetworkStateReceiver.createQosRecord(AppContext.context, connectionTime, connectionType);
            } else {
                record = connectionInfo;
            }

            // update the cached network state if this record is newer
            if (NetworkStateReceiver.lastUpdateTime < connectionTime) {
                // The cache is refreshed only from a record newer than its last update.
                // lastUpdateTime takes connectionTime, while updateSignalValues receives the
                // record's own timestamp and the fields as read here.
                long updateTime = record.timestamp;
                int signalStrength = record.rssi;
                int networkType = record.resultType;
                int rsrp = record.rsrp;
                int rsrq = record.rsrq;
                int sinr = record.frequency;
                int rssnr = record.bitErrorRate;
                int cqi = record.channelQuality;
                int timingAdvance = record.physicalCellId;
                String operatorCode = record.networkId;
                int bandwidth = record.channelWidth;
                ConnectionType status = record.status;
                NetworkStateReceiver.lastUpdateTime = connectionTime;
                NetworkStateReceiver.updateSignalValues(networkType, updateTime, signalStrength, rsrp, rsrq, sinr, rssnr,
                        cqi, timingAdvance, bandwidth);
                NetworkStateReceiver.operatorCode = operatorCode;
                NetworkStateReceiver.connectionType = status;
                NetworkStateReceiver.notifyListeners();
            }

            record.fromStart = fromStart;
            record.afterArchive = afterArchive;
            record.missedExport = missedExport;

            NetworkType networkType = NetworkType.fromRepresentation(record.resultType);
            int connectState = record.mobileDataState;
            // The listener is optional; mobileDataState is passed as the connect state and the
            // active flag is false, unlike handleSecondaryCellChange, which reports secondary-cell
            // activity.
            NetworkStatsReporter.Listener listener = NetworkStatsReporter.listener;
            if (listener != null) {
                listener.onNetworkTypeChanged(networkType, connectState, false);
            }

            AppContext.lastConnectState = record.mobileDataState;

            // The insert runs asynchronously, so true means the insert was queued, not that the
            // row exists yet.
            InsertDataHelper.executeAsync(new ConnectionInsertTask(record));
            return true;
        }
    }

    // decides whether an export should run now
    public static boolean shouldExport(boolean forceExport, boolean automatedExport, boolean resumeTests) {
        // Decides under archiveLock whether an export is due and whether data and a permitted
        // network exist. The interval is periodicExportTimerFrequency only for a plain scheduled
        // export without failure history; a failed last export, the first success after a failure,
        // an automated export or a resume request uses exportRetryIntervalMinutes. An export is
        // due at 90% of the interval. Example: 60 minutes gives due after 54.
        synchronized (archiveLock) {
            boolean allowed = true;
            long timeSinceLastExport = getTimeSinceLastExport(true);
            boolean lastExportFailed = PreferenceStore.getBoolean(AppContext.context, "LAST_EXPORT_FAILED");
            boolean firstSuccessAfterFail = PreferenceStore.getBoolean(AppContext.context, "FIRST_SUCCESS_EXPORT_AFTER_FAIL");
            long interval = (!lastExportFailed && !automatedExport && !firstSuccessAfterFail && !resumeTests
                    ? AppContext.getConfig().periodicExportTimerFrequency
                    : AppContext.getConfig().exportRetryIntervalMinutes) * 60 * 1000L;
            boolean exportDue;
            if (interval != 0L) {
                // allow the export slightly before the interval has passed
                exportDue = timeSinceLastExport >= interval * 0.9;
            } else {
                // An interval of 0 makes every call due; forceExport skips the timing test
                // altogether.
                exportDue = true;
            }
            if (!exportDue && !forceExport) {
                return false;
            }
            boolean qosEmpty = DbManager.isTableEmpty(QosTable.NAME);
            // A non-empty TEMPZIP.zip in the files directory counts as exportable data even when
            // the QoS table is empty.
            File file = new File(AppContext.context.getFilesDir() + "/TEMPZIP.zip");
            boolean onWifi = ConnectionInformation2.isWifiConnected(AppContext.context, AppContext.getConfig().ethernetAsWifiEnabled);
            boolean onMobile = ConnectionInformation2.isCellularConnected(AppContext.context);
            AppLog.info("AutomatedCollection-shouldExport", "isQoSEmpty: " + String.valueOf(qosEmpty) + ", Wifi:"
                    + String.valueOf(onWifi) + ", Mobile: " + String.valueOf(onMobile));
            boolean dataAvailable;
            if (!qosEmpty) {
                AppLog.info("AutomatedCollection-shouldExport", "QOS for export are available.");
                dataAvailable = true;
            } else if (!file.exists() || !file.isFile() || file.length() <= 0L) {
                dataAvailable = false;
            } else {
                AppLog.info("AutomatedCollection-shouldExport", "Archive available for export.");
                dataAvailable = true;
            }
            if (dataAvailable) {
                // Pending_Export is set whenever data exists, even if the network test below
                // refuses; the connectivity receiver uses it to force an export on the next Wi-Fi
                // connection.
                PreferenceStore.putBoolean(AppContext.context, "Pending_Export", true);
                // Allowed when forced, on Wi-Fi with Wi-Fi export enabled, or on cellular with
                // cellular export enabled. Example: Wi-Fi connected with Wi-Fi export off and no
                // cellular is refused.
                if (!forceExport && (!onWifi || !AppContext.getConfig().exportingOnWifi)
                        && (!onMobile || !AppContext.getConfig().exportingOnCellular)) {
                    AppLog.info("AutomatedCollection- shouldExport", "Export not allowed. Wifi/Export:" + onWifi + "/"
                            + AppContext.getConfig().exportingOnWifi + " Cell/Export:" + onMobile + "/"
                            + AppContext.getConfig().exportingOnCellular);
                    allowed = false;
                }
                return allowed;
            }
            PreferenceStore.putBoolean(AppContext.context, "Pending_Export", false);
            return false;
        }
    }

    public static void runQosTests(boolean doThroughput, TestTrigger trigger, long triggerTime, int connectionId) {
        // Chooses between active tests and a passive insert. Location-change triggers are thinned
        // by two persisted counters: throughput every n-th change, otherwise server response every
        // m-th change, otherwise the request becomes passive. Passive-timer triggers, passive mode
        // and connections other than Wi-Fi, mobile or Ethernet go straight to a passive insert.
        boolean inPassiveMode = AppContext.getConfig().passiveModeEnabled;
        AppLog.info("AutomatedCollection", "run actual QOS tests:  inPassiveMode " + inPassiveMode + "Trigger: "
                + trigger.toString() + " Do TP: " + doThroughput);
        boolean isLocationChange = trigger.equals(TestTrigger.LocationChange);
        boolean pendingExportLogs = false;
        if (isLocationChange) {
            if (AppContext.getConfig().qosTestOnLocationChangeEnabled) {
                // run location tests only every n-th location change
                Context context = AppContext.context;
                int appState = AppForegroundState.appState;
                AppState foreground = AppState.FOREGROUND;
                int throughputFrequency;
                if (appState == foreground.getValue()) {
                    throughputFrequency = AppContext.getConfig().foregroundLocationThroughputTestDelta;
                } else {
                    throughputFrequency = AppContext.getConfig().locationThroughputTestDelta;
                }
                boolean runThroughput;
                // A frequency of 1 runs every time; otherwise the counter counts up and resets at
                // the threshold. Example: n = 3 stores 1 and 2 for the first two changes and
                // skips, then resets to 0 and runs on the third. A frequency of 0 or less also
                // runs every time.
                if (throughputFrequency != 1) {
                    int counter = PreferenceStore.getInt(context, "locationThroughputTestCounter") + 1;
                    if (counter < throughputFrequency) {
                        PreferenceStore.putInt(context, counter, "locationThroughputTestCounter");
                        runThroughput = false;
                    } else {
                        PreferenceStore.putInt(context, 0, "locationThroughputTestCounter");
                        runThroughput = true;
                    }
                } else {
                    runThroughput = true;
                }
                if (!runThroughput) {
                    Context context1 = AppContext.context;
                    int serverResponseFrequency;
                    if (AppForegroundState.appState == foreground.getValue()) {
                        serverResponseFrequency = AppContext.getConfig().foregroundLocationServerResponseTestDelta;
                    } else {
                        serverResponseFrequency = AppContext.getConfig().locationServerResponseTestDelta;
                    }
                    boolean runServerResponse;
                    if (serverResponseFrequency != 1) {
                        int counter = PreferenceStore.getInt(context1, "locationServerResponseTestCounter") + 1;
                        if (counter < serverResponseFrequency) {
                            PreferenceStore.putInt(context1, counter, "locationServerResponseTestCounter");
                            runServerResponse = false;
                        } else {
                            PreferenceStore.putInt(context1, 0, "locationServerResponseTestCounter");
                            runServerResponse = true;
                        }
                    } else {
                        runServerResponse = true;
                    }
                    // A due server-response slot turns throughput off but keeps active tests; if
                    // neither slot is due the request is handled as passive.
                    if (runServerResponse) {
                        doThroughput = false;
                    } else {
                        inPassiveMode = true;
                    }
                }
            } else {
                // Location changes with location QoS disabled are always passive.
                inPassiveMode = true;
            }
        }
        ConnectionType connectionType = AppContext.connectionType;
        boolean connected = TUUtilityFunctions.isWifiNetwork(connectionType) || TUUtilityFunctions.isMobileNetwork(connectionType)
                || connectionType == ConnectionType.ETHERNET;
        if (connected && trigger.getValue() != TestTrigger.OnPassiveTimer.getValue() && !inPassiveMode) {
            if (ConnectionInformation2.isWifiConnected(AppContext.context, AppContext.getConfig().ethernetAsWifiEnabled)) {
                // Without locationAccessUsable, or under Wi-Fi restriction, a Wi-Fi connection
                // falls back to a passive insert.
                if (!TUUtilityFunctions.locationAccessUsable) {
                    insertPassiveTest(triggerTime, false, trigger, connectionId, null);
                    return;
                }
                if (!TUUtilityFunctions.isWifiRestricted(AppContext.context)) {
                    // On a connection change, a true pendingExportLogs preference marks the
                    // current log entries exported before the tests start; a missing or unreadable
                    // value counts as false.
                    if (trigger.equals(TestTrigger.ConnectionChange)) {
                        Context context = AppContext.context;
                        if (context != null) {
                            try {
                                pendingExportLogs = Boolean.valueOf(SdkPreferences.getPrefString(context, null,
                                        "sharedPreferencePendingExportLogs"));
                            } catch (Exception e) {
                            }
                        }
                        if (pendingExportLogs && LogHelper.fileLogger != null) {
                            LogEntries tnatLogs = LogHelper.getTnatLogs();
                            if (tnatLogs != null) {
                                tnatLogs.markExported();
                            }
                        }
                    }
                    startActiveTests(trigger, connectionId, triggerTime, doThroughput, AppContext.getConfig().videoTestOverWifiEnabled,
                            AppContext.getConfig().throughputOverWifiEnabled, AppContext.getConfig().serverResponseTestOverWifiEnabled);
                } else {
                    insertPassiveTest(triggerTime, false, trigger, connectionId, null);
                }
            } else if (ConnectionInformation2.isCellularConnected(AppContext.context)) {
                startActiveTests(trigger, connectionId, triggerTime, doThroughput, AppContext.getConfig().videoTestOverCellularEnabled,
                        AppContext.getConfig().throughputOverCellularEnabled, AppContext.getConfig().serverResponseTestOverCellularEnabled);
            } else {
                insertPassiveTest(triggerTime, false, trigger, connectionId, null);
            }
        } else {
            insertPassiveTest(triggerTime, false, trigger, connectionId, null);
        }
    }

    public static void startActiveTests(TestTrigger trigger, int connectionId, long triggerTime, boolean doThroughput,
                                        boolean videoEnabled, boolean throughputEnabled, boolean serverResponseEnabled) {
        // Video runs only on a connection change with video enabled for this network, video on
        // connectivity change enabled, and NetworkFilter.isTestDue returning true for argument 6
        // at the trigger second. Priority: throughput with server response if requested and
        // enabled, else server response alone, else video alone, else a passive insert; a due
        // video rides along with the first two.
        boolean runVideo = trigger == TestTrigger.ConnectionChange && videoEnabled
                && AppContext.getConfig().videoTestOnConnectivityChangeEnabled
                && NetworkFilter.isTestDue(AppContext.context, 6, TUUtilityFunctions.toSecondsRounded(triggerTime));
        if (doThroughput && throughputEnabled) {
            ActiveMeasurements.runQosTests(connectionId, true, true, runVideo, false, trigger.getValue(), triggerTime);
        } else if (serverResponseEnabled) {
            ActiveMeasurements.runQosTests(connectionId, false, true, runVideo, false, trigger.getValue(), triggerTime);
        } else if (runVideo) {
            ActiveMeasurements.runQosTests(connectionId, false, false, runVideo, false, trigger.getValue(), triggerTime);
        } else {
            insertPassiveTest(triggerTime, false, trigger, connectionId, null);
        }
    }

    /**
     * Collects and inserts a passive test.
     *
     * @return the inserted test, or null if the test was dropped
     */
    public static TestMetrics insertPassiveTest(long triggerTime, boolean immediate, TestTrigger trigger, int connectionId,
                                                TelephonySnapshot snapshot) {
        // Collects a full passive snapshot of traffic counters, cell, signal, device and location
        // state into a TestMetrics and inserts it, after a series of drop tests: disallowed
        // trigger, pending reset, invalid location, empty connection table, too soon after the
        // last passive test, or out of order. passiveTestLock serialises the tests with the insert
        // and the ordering watermark.
        synchronized (passiveTestLock) {
            AppLog.info("AutomatedCollection", "Processing passive insert: " + trigger.name());
            // The job-service callback hears about these six triggers on API 26 and above even
            // when the test is dropped afterwards.
            if ((trigger == TestTrigger.ConnectionChange || trigger == TestTrigger.OnStart || trigger == TestTrigger.OnExport
                    || trigger == TestTrigger.LocationChange || trigger == TestTrigger.OnServiceStart
                    || trigger == TestTrigger.OnArchive)
                    && JobServiceBridge.callback != null && Build.VERSION.SDK_INT > 25) {
                JobServiceBridge.callback.onPassiveTestTrigger();
            }
            if (!CloseUtils.isTriggerAllowed(trigger, AppContext.context)) {
                return null;
            }
            // Connection end, stop and video start or end skip maybeArchiveDb; the first two are
            // the triggers ArchiveRunnable and stopNat use while closing out data.
            if (trigger != TestTrigger.ConnectionEnd && trigger != TestTrigger.OnStop && trigger != TestTrigger.VideoStart
                    && trigger != TestTrigger.VideoEnd && maybeArchiveDb(triggerTime)) {
                return null;
            }
            if (!isLocationValid()) {
                return null;
            }
            String locationInfo = LocationManager2.getStateSummary();
            int locationAge = GoogleLocationService.secondsSinceFix();
            int locationProvider = LocationManager2.getRestrictionLevel();
            // A passive test needs a connection row; with none the test is dropped and null
            // returned.
            if (DbManager.isTableEmpty(ConnectionTable.NAME)) {
                AppLog.info("AutomatedCollection",
                        "PassiveTest Dropped - Conn table is empty and therefore the test is abandoned.");
                return null;
            }
            // Triggers other than connection end, entering foreground and video start or end must
            // come at least the foreground or background minimum delta after the last passive test
            // reported by NetworkFilter. Example: delta 300 s, last test at 1000 s, trigger at
            // 1200 s is dropped.
            if (trigger != TestTrigger.ConnectionEnd && trigger != TestTrigger.OnEnteringForeground
                    && trigger != TestTrigger.VideoStart && trigger != TestTrigger.VideoEnd) {
                Context context = AppContext.context;
                long triggerTimeSec = TUUtilityFunctions.toSecondsRounded(triggerTime);
                long minInterval;
                if (AppForegroundState.appState == AppState.FOREGROUND.getValue()) {
                    minInterval = AppContext.getConfig().foregroundMinPassiveTestDelta;
                } else {
                    minInterval = AppContext.getConfig().minPassiveTestDelta;
                }
                if (triggerTimeSec - NetworkFilter.getLastTestTime(1, context) < minInterval) {
                    AppLog.info("AutomatedCollection", "PassiveTest NOT passed test delta and is therefore abandoned.");
                    return null;
                }
            }
            // lastPassiveTestTime is in milliseconds and only moves forward. It is advanced before
            // the insert, so a test dropped further down still moves it.
            if (triggerTime < lastPassiveTestTime) {
                AppLog.info("AutomatedCollection",
                        "PassiveTest NOT passed due to wrong ordering of passive tests and therefore it is abandoned");
                return null;
            }
            lastPassiveTestTime = triggerTime;

            long unset = -32768;
            ConnectionType connectionType = AppContext.connectionType;
            long rxBytes = unset;
            long rxPackets = unset;
            long txBytes = unset;
            long txPackets = unset;
            try {
                // Mobile connections read the mobile counters, others the device totals. If
                // received bytes are below the stored baseline, as after a counter reset or a
                // switch between the two counter sets, all four values become -32768; otherwise
                // the reading becomes the new baseline.
                if (!TUUtilityFunctions.isMobileNetwork(connectionType)) {
                    rxBytes = TrafficStats.getTotalRxBytes();
                    rxPackets = TrafficStats.getTotalRxPackets();
                    txBytes = TrafficStats.getTotalTxBytes();
                    txPackets = TrafficStats.getTotalTxPackets();
                } else {
                    rxBytes = TrafficStats.getMobileRxBytes();
                    rxPackets = TrafficStats.getMobileRxPackets();
                    txBytes = TrafficStats.getMobileTxBytes();
                    txPackets = TrafficStats.getMobileTxPackets();
                }
                // discard the counters if they were reset since the last reading
                if (AppContext.lastTotalRxBytes > rxBytes) {
                    rxBytes = unset;
                    rxPackets = unset;
                    txBytes = unset;
                    txPackets = unset;
                } else {
                    AppContext.lastTotalRxBytes = rxBytes;
                }
            } catch (Exception e) {
            }

            long triggerTimeSec = TUUtilityFunctions.toSecondsRounded(triggerTime);
            int[] signalLevels = new int[2];
            signalLevels[0] = -16384;
            signalLevels[1] = -16384;
            CellularStateInfo cellularState;
            // Cellular state comes from the supplied snapshot for secondary-cell triggers, is
            // empty for connection end, and is read live otherwise.
            if (trigger == TestTrigger.OnSecondaryCellChange && snapshot != null) {
                cellularState = new CellularStateInfo(snapshot, AppContext.context);
            } else if (trigger == TestTrigger.ConnectionEnd) {
                cellularState = new CellularStateInfo();
            } else {
                cellularState = ConnectionInformation2.getCellularStateInfo(AppContext.context);
            }
            TelephonyManager manager;
            try {
                manager = TelephonyProvider.getInstance().getTelephonyManager();
            } catch (TelephonyException telephonyException) {
                manager = null;
            }
            boolean locationPermitted = TUUtilityFunctions.isLocationPermissionUsable(AppContext.context, true);
            List cellInfoList;
            // Cell info is requested only with usable location permission; otherwise null is
            // passed on and getCellCount receives that.
            if (locationPermitted) {
                cellInfoList = ConnectionInformation2.getAllCellInfo(AppContext.context, manager);
            } else {
                cellInfoList = null;
            }
            CellSnapshot cellSnapshot;
            String neighbourCells;
            int screenState;
            int dataActivity;
            // A connection-end test uses fixed placeholders (empty snapshot, "[]" neighbours,
            // screen state 1, activity 0) instead of reading the current state.
            if (trigger != TestTrigger.ConnectionEnd) {
                int[] currentSignalLevels = ConnectionInformation2.getSignalLevels(AppContext.context, connectionType);
                cellSnapshot = ConnectionInformation2.buildCellSnapshot(AppContext.context, AppContext.connectionType,
                        AppContext.networkSubtype, manager, cellInfoList, cellularState, AppContext.latestConnectionTimestamp,
                        AppContext.cellTimestamp, AppContext.wifiTimestamp);
                int snapshotNetworkType = cellSnapshot.networkType;
                // When the snapshot's network type is -16384, an override from the cellular state
                // replaces type and channel; without an override both are written back unchanged.
                if (snapshotNetworkType == -16384) {
                    cellSnapshot.setNetworkType(cellularState.hasOverride ? cellularState.overrideNetworkType : snapshotNetworkType);
                    cellSnapshot.setChannel(cellularState.hasOverride ? cellularState.overrideChannel : cellSnapshot.channel);
                }
                neighbourCells = ConnectionInformation2.getNeighbourCells(AppContext.context, connectionType);
                dataActivity = ConnectionInformation2.getDataActivity(AppContext.context);
                screenState = SystemStats.getScreenState(AppContext.context);
                signalLevels = currentSignalLevels;
            } else {
                cellSnapshot = new CellSnapshot();
                neighbourCells = "[]";
                screenState = 1;
                dataActivity = 0;
            }
            int appState = AppForegroundState.appState;
            int cellCount = ConnectionInformation2.getCellCount(cellInfoList, locationPermitted);
            int batteryLevel = SystemStats.getBatteryLevel(AppContext.context);
            int chargingState = SystemStats.getChargingState(AppContext.context);
            int callState = ConnectionInformation2.getCallState(AppContext.context);
            int simState = ConnectionInformation2.getSimState(AppContext.context);
            int dataState = ConnectionInformation2.getDataState(AppContext.context);
            int phoneType = ConnectionInformation2.getPhoneType(AppContext.context);
            int powerSaveState = SystemStats.getPowerSaveState(AppContext.context);
            ArrayList secondaryCells;
            if (AppContext.getConfig().secondaryCellInfoEnabled) {
                Context context = AppContext.context;
                long interval = AppContext.getConfig().secondaryCellTimeDelta;
                // Secondary cells are read only when enabled and at least secondaryCellTimeDelta
                // seconds have passed since last_sci_insert_time.
                if (triggerTimeSec - SdkPreferences.getPrefLong(context, "last_sci_insert_time") >= interval) {
                    secondaryCells = ConnectionInformation2.getSecondaryCells(AppContext.context, AppContext.networkSubtype,
                            manager, cellInfoList);
                } else {
                    secondaryCells = null;
                }
            } else {
                secondaryCells = null;
            }

            TestMetrics test = new TestMetrics(false);
            test.connectionId = connectionId;
            test.timestamp = triggerTimeSec;
            test.endTime = triggerTimeSec;
            test.immediate = immediate;
            test.trigger = trigger.getValue();
            test.locationInfo = locationInfo;
            test.locationAge = locationAge;
            test.locationProvider = locationProvider;
            // Every negative counter, including a platform error value, is stored as -32768.
            test.txBytes = txBytes >= 0L ? txBytes : unset;
            test.rxBytes = rxBytes < 0L ? unset : rxBytes;
            test.txPackets = txPackets >= 0L ? txPackets : unset;
            test.rxPackets = rxPackets >= 0L ? rxPackets : unset;
            test.dataActivity = dataActivity;
            test.signalLevelPrimary = signalLevels[0];
            test.signalLevelSecondary = signalLevels[1];
            test.appState = appState;
            test.serviceStateCode = cellularState.serviceState;
            test.duplexMode = cellularState.duplexMode;
            test.nrState = cellularState.nrState.getValue();
            test.batteryLevel = batteryLevel;
            test.chargingState = chargingState;
            test.screenState = screenState;
            test.callState = callState;
            test.frequencyRange = cellularState.nrFrequencyRange.getValue();
            test.nrStatus = cellularState.endcStatus.getValue();
            test.carrierAggregation = cellularState.carrierAggregation.getValue();
            test.nrAvailability = CellularStateInfo.getDefaultSummary();
            ServiceState serviceState = cellularState.rawServiceState;
            String serviceStateString;
            if (serviceState == null) {
                serviceStateString = "-32768";
            } else {
                serviceStateString = serviceState.toString();
            }
            test.setServiceState(serviceStateString);
            test.cellCount = cellCount;
            test.bandwidth = cellularState.getCellBandwidthsString();
            test.dataRegistration = cellularState.fallbackNrState.getValue();
            test.simState = simState;
            test.dataState = dataState;
            test.neighbourCells = neighbourCells;
            test.phoneType = phoneType;
            int sdkInt = Build.VERSION.SDK_INT;
            // The override network type needs API 30; older devices store NOT_PERFORMED.
            test.overrideNetworkType = (sdkInt >= 30 ? TelephonyProvider.getInstance().getOverrideType()
                    : OverrideNetworkType.NOT_PERFORMED).getValue();
            test.throughputResult = new ThroughputMetrics();
            test.signal = new SignalMetrics();
            test.responseResult = new ServerResponseMetrics();
            test.cellSnapshot = cellSnapshot;
            test.sciRecords = secondaryCells;
            int[] memoryStats = TUUtilityFunctions.getMemoryStats();
            test.memoryStats = TUUtilityFunctions.intArrayToString(memoryStats);
            // memoryStats[0] and memoryStats[1] feed the ratio, and the whole array is also stored
            // as text.
            test.memoryRatio = TUUtilityFunctions.statsRatio(memoryStats[0], memoryStats[1]);
            test.networkClass = cellularState.getRegistrationInfoString(test.throughputResult.status);
            test.powerSaveState = powerSaveState;
            float lightReading = LightSensor.getLastReading();
            // A negative reading other than -32768 means no value yet: the sensor is started and a
            // callback later updates TQ81 and TQ124 of a QoS row. A reading of -32768 or any
            // non-negative value is stored directly on the test.
            if (lightReading < 0.0F && lightReading != -32768) {
                // no reading yet: start the sensor and update the stored test once a reading arrives
                LightSensor.start(AppContext.context);
                LightSensor.readingCallback = new LightSensor.ReadingCallback() {
                    @Override
                    public final void onReading(float level, int accuracy) {
                        if (AppContext.lastQosRowId > -1) {
                            AppLog.debug("AutomatedCollection", "UPDATING LIGHT READING AT: " + System.currentTimeMillis());
                            int rowId = (int) AppContext.lastQosRowId;
                            try {
                                SQLiteDatabase database = AppContext.database;
                                if (database == null || !database.isOpen()) {
                                    AppLog.warn("TNAT_DBTABLE_QoS", "DB is closed during updateLightReading");
                                } else {
                                    ContentValues values = new ContentValues();
                                    values.put("TQ81", Float.valueOf(level));
                                    values.put("TQ124", Integer.valueOf(accuracy));
                                    // The row is chosen by AppContext.lastQosRowId at the moment
                                    // the reading arrives, not when the callback was installed.
                                    TnDataDbHelper.executeAction(values, QosTable.NAME, "TNAT_DBTABLE_QoS", "_id='" + rowId + "'",
                                            2, null, null);
                                }
                            } catch (Exception e) {
                                AppLog.error("TNAT_DBTABLE_QoS", "Error updating qos table with LR.", e);
                            }
                        }
                    }
                };
            } else {
                test.lightLevel = lightReading;
                test.lightAccuracy = LightSensor.getAccuracy();
            }

            // For connection change, start, export and service start, a trigger time before the
            // newest connection timestamp drops the test through the warning at the end; among the
            // other triggers only location changes get this test. Example: connection at 5000 with
            // a location trigger at 4990 is dropped.
            if (trigger != TestTrigger.ConnectionChange && trigger != TestTrigger.OnStart && trigger != TestTrigger.OnExport
                    && trigger != TestTrigger.OnServiceStart || AppContext.latestConnectionTimestamp <= triggerTime) {
                if (trigger == TestTrigger.LocationChange && AppContext.latestConnectionTimestamp > triggerTime) {
                    AppLog.warn("AutomatedCollection", "Dropping passsive QOS location test - QOS ts: "
                            + String.valueOf(triggerTime) + " Conn SCTS: " + String.valueOf(AppContext.latestConnectionTimestamp));
                    return null;
                }
                AppLog.info("AutomatedCollection", "About to insert a passive QOS test triggered by: " + trigger.name());
                // Below API 26 a negative cpuUsage starts an asynchronous reading; the insert does
                // not wait for it.
                if (sdkInt < 26 && AppContext.cpuUsage < 0.0) {
                    try {
                        AppContext.getBackgroundExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.cpuUsage = SystemStats.readCpuUsage();
                            }
                        });
                    } catch (Exception e2) {
                        AppLog.error("AutomatedCollection", "Exception while submitting runnable to executor", e2);
                    }
                }
                // refreshCpuInfo after the insert sets cpuUsage back to its default and, below API
                // 26, starts a reading for the next test.
                boolean inserted = InsertDataHelper.prepareAndInsertQos(test, cellInfoList, cellularState);
                refreshCpuInfo();
                if (!inserted) {
                    return null;
                }
                // The trigger time in seconds is stored for every trigger except connection end.
                if (trigger != TestTrigger.ConnectionEnd) {
                    PreferenceStore.putLong(triggerTimeSec, AppContext.context, "passiveTestCounter");
                }
                return test;
            }
            AppLog.warn("AutomatedCollection", "Dropping passsive test - QOS ts: " + String.valueOf(triggerTime)
                    + " Conn SCTS: " + String.valueOf(AppContext.latestConnectionTimestamp));
            return null;
        }
    }

    // Handles an SDK upgrade or downgrade by resetting the stored state.
    public static boolean handleSdkVersionChange(boolean forced, SQLiteDatabase db) {
        // Three outcomes. First run (not forced and the stored version contains 0.0.0) stores the
        // version and install time. No change returns true without touching anything. An upgrade,
        // downgrade or forced call rebuilds the database, resets install time and creation date,
        // flushes logs, stores the new version, marks the configuration outdated, clears cached
        // app info and renames older preference files. Only a failed database recreation returns
        // false.
        AppLog.info("AutomatedCollection", "Checking to see if app version has updated.");

        String versionChange = "";

        // first run: store the version and install time
        if (!forced && TUUtilityFunctions.getSdkVersion(AppContext.context, "").contains("0.0.0")) {
            Context context = AppContext.context;
            SdkPreferences.setPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context), "sdk_vrs", "12.2.7");
            Context context1 = AppContext.context;
            long time = TUUtilityFunctions.toSecondsRounded(System.currentTimeMillis());
            SdkPreferences.setPrefString(context1, SdkPreferences.getMultiSdkPrefsFileName(context1),
                    "com.default.SDK_INSTALL_TIME", String.valueOf(time));
            return true;
        }
        if (forced) {
            versionChange = "Forced ";
        }
        if (isSdkUpgraded(AppContext.context)) {
            versionChange = versionChange.concat("UPGRADE");
        } else if (isSdkDowngraded(AppContext.context)) {
            versionChange = versionChange.concat("DOWNGRADE");
        }
        // A forced call with an unchanged version yields "Forced " and still runs the full reset.
        if (versionChange.length() > 0) {
            AppLog.debug("AutomatedCollection", "Handling SDK ".concat(versionChange));

            // store last install time in preferences
            Context context = AppContext.context;
            long time = TUUtilityFunctions.toSecondsRounded(System.currentTimeMillis());
            SdkPreferences.setPrefString(context, SdkPreferences.getMultiSdkPrefsFileName(context),
                    "com.default.SDK_INSTALL_TIME", String.valueOf(time));

            int i = 0;
            // Forced calls work on the database they are given, upgrading and then creating
            // tables; other calls recreate the database through DbManager.
            if (forced) {
                DbManager.upgradeTables(db);
                DbTables.createTables(db);
            } else if (!DbManager.recreateDatabase()) {
                return false;
            }

            // Reset creation date value to let NAT SDK recalculate it once it starts
            SdkPreferences.setPrefString(AppContext.context, null, "DeviceCreationDate", "0");

            LogEntries tnatLogs = LogHelper.getTnatLogs();
            if (tnatLogs != null) {
                tnatLogs.flush(false, false);
            }

            // store new sdk version in preferences
            Context context1 = AppContext.context;
            SdkPreferences.setPrefString(context1, SdkPreferences.getMultiSdkPrefsFileName(context1), "sdk_vrs", "12.2.7");

            // mark the DSC configuration as outdated
            Context context2 = AppContext.context;
            DscUpdateManager manager = new DscUpdateManager(context2);
            String completelyOutdated = Long.toString(0L);
            ((KeyValueStore) manager.updaterMetaStore.store).put("updateManagerMeta", completelyOutdated);
            SdkPreferences.setPrefString(context2, null, "LastDSCExpiryTime", String.valueOf(0));
            SdkPreferences.setPrefString(context2, null, "LastSuccessfulDSCSignature", "sdk_upgrade");

            Context context3 = AppContext.context;
            SdkPreferences.removePref(context3, "AppSDKTargetVersion");
            SdkPreferences.removePref(context3, "VersionNameAndVersionCode");
            SdkPreferences.setInitializingSdk(AppContext.context, -1);

            // rename the shared preference files of older versions
            Context context4 = AppContext.context;
            AppLog.info("TUUtilityFunctions", "Handling shared preference update");
            try {
                File prefsDir = new File(context4.getApplicationInfo().dataDir, "shared_prefs");
                File[] files = prefsDir.listFiles();
                int length = files.length;
                // i starts at 0 from its declaration above. Each file takes the first rule whose
                // substring it contains, so a NAT.SDK:QoSTests file goes to the QoS file rather
                // than the broader NAT.SDK rule; renameTo's result is not checked.
                for (; i < length; i++) {
                    File file = files[i];
                    if (file.getName().contains("NAT.SDK:QoSTests")) {
                        file.renameTo(new File(prefsDir, new StringBuilder().append("TUQoSTestsV2").append(".xml").toString()));
                    } else if (file.getName().contains("NAT.SDK")) {
                        file.renameTo(new File(prefsDir, new StringBuilder().append("TUConfigurationV2").append(".xml").toString()));
                    } else if (file.getName().contains("NAT.BytesHistoricals")) {
                        file.renameTo(new File(prefsDir, new StringBuilder().append("TUBytesHistoricalsV2").append(".xml").toString()));
                    } else if (file.getName().contains("NAT.TPHistoricals")) {
                        file.renameTo(new File(prefsDir, new StringBuilder().append("TUTPHistoricalsV2").append(".xml").toString()));
                    } else if (file.getName().contains("NAT.ApplicationExitInfo") && Build.VERSION.SDK_INT >= 30) {
                        file.renameTo(new File(prefsDir,
                                new StringBuilder().append("TUApplicationExitInfoV2").append(".xml").toString()));
                    }
                }
            } catch (Exception e1) {
                AppLog.warn("TUUtilityFunctions", "Error updating shared preference");
            }
        }
        return true;
    }

    // shuts down the NAT framework
    public static void stopNat(boolean export, boolean hardReset, boolean shouldResetDSC, boolean visitingLoggingFlags) {
        // Stops collection: running and the profile request cleared, receivers unregistered,
        // initialTestDone reset, both timers cancelled, collection paused and tests asked to stop.
        // Unless visitingLoggingFlags is set, the open connection is ended and, with export set, a
        // final OnStop passive test is written for it. Location, database and periodic updates are
        // then shut down; the flag handling after the try runs even if these steps throw.
        try {
            AppLog.info("AutomatedCollection", "Attempting to stop NAT");
            ConfigFlags.running = false;
            dscProfileRequested = false;
            unregisterReceivers();
            initialTestDone = false;

            //Cancel all the timers
            cancelQosTimer();
            resetExportTimer();

            long currentTime = System.currentTimeMillis();
            pauseCollection();
            TestControl.stopRequested.set(true);

            // endConnection takes the stop time in seconds and its result is used as the
            // connection id for the OnStop test.
            if (!visitingLoggingFlags && AppContext.getDatabase() != null) {
                int endedConnectionId = DbManager.endConnection(TUUtilityFunctions.toSecondsRounded(currentTime));
                if (export) {
                    insertPassiveTest(currentTime, true, TestTrigger.OnStop, endedConnectionId, null);
                }
            }

            LocationManager2.disconnect();
            AppContext.isExporting = false;
            AppContext.getDatabase().close();
            ConfigurationContainer.getContainer(AppContext.context, false, false).stopPeriodicUpdates();
        } catch (Exception e) {
            AppLog.log(LogLevel.WARNING.low, "AutomatedCollection", "Error in stop(): ", e);
        }

        // hardReset clears initialized, so ensureInitialized throws and resumeSdk initializes
        // again from scratch.
        if (hardReset) {
            ConfigFlags.initialized = false;
        }
        // Only this flag calls stopSdk with true; the other stop paths in this class pass false.
        if (shouldResetDSC) {
            TUUtilityFunctions.stopSdk(AppContext.context, true);
        }

        String key = pendingRequestKey;
        // A deferred high-priority request is forwarded only after a hard reset with DSC reset,
        // the combination highPriorityStartReceiver uses; pendingRequestFlag keeps its value.
        if (key != null && hardReset && shouldResetDSC) {
            sendHighPriorityBroadcast(key, pendingRequestValue, pendingRequestFlag, AppContext.context);
            pendingRequestKey = null;
            pendingRequestValue = null;
        }
    }

    // Description: Exports the DB directly when NAT is stopped, otherwise queues the export.
    public static boolean exportDb2(boolean forceExport, boolean automatedExport, boolean resumeTests) {
        // Under exportLock: refuses during export or archive, or when shouldExport declines, in
        // which case ExportTask.restoreAfterExport restores state. Otherwise the attempt time is
        // stored. With collection stopped the export is prepared here and handed to DbExporter's
        // thread; while running, an ExportTask is queued under _E_DB, the tag maybeArchiveDb
        // checks before archiving.
        synchronized (exportLock) {
            try {
                boolean inExport = AppContext.isExporting;
                boolean inArchive = AppContext.isArchiving;
                if (inExport || inArchive) {
                    AppLog.info("AutomatedCollection", "Mid export, Mid Archive aborting export midExport= "
                            + inExport + " midArchive= " + inArchive);
                    return false;
                }

                if (!shouldExport(forceExport, automatedExport, resumeTests)) {
                    ExportTask.restoreAfterExport(false, automatedExport, false);
                    AppLog.info("AutomatedCollection", "Export rejected.");
                    return false;
                }
                AppLog.info("AutomatedCollection exportDb()", "shouldExport: true");

                // Update last time of export attempt
                long time = System.currentTimeMillis();
                PreferenceStore.putLong(time, AppContext.context, "Last_Export_Attempt");

                // isExporting covers only this preparation: it is set here and cleared right after
                // the export thread starts.
                if (!ConfigFlags.running) {
                    AppContext.isExporting = true;

                    // Pause all data collection events
                    pauseCollection();
                    TestControl.stopRequested.set(true);
                    DbManager.closeOpenConnections(TUUtilityFunctions.toSecondsRounded(time));

                    if (ConnectionTable.hasOpenConnection()) {
                        int closeResult = ConnectionTable.closeConnection(TUUtilityFunctions.toSecondsRounded(time));
                        // A close result of -32768 abandons the export after restoring state.
                        if (closeResult == -32768) {
                            ExportTask.restoreAfterExport(false, automatedExport, false);
                            return false;
                        }
                    }

                    // On API 28 and above the database is closed before it is handed to the
                    // exporter.
                    if (Build.VERSION.SDK_INT > 27) {
                        AppLog.debug("AutomatedCollection", "CLOSING DB FOR EXPORT AT: " + System.currentTimeMillis());
                        AppContext.getDatabase().close();
                    }

                    DbExporter.startExportThread(AppContext.context, AppContext.getDatabase(), AppContext.deploymentKey, automatedExport);

                    // Pending_Export is cleared as soon as the export thread starts; the
                    // export-complete receiver clears it again on success.
                    PreferenceStore.putBoolean(AppContext.context, "Pending_Export", false);
                    AppContext.isExporting = false;
                    return true;
                }
                AppLog.info("AutomatedCollection", "Adding to Queue: Export Database at time: " + time);
                // The method result is whether enqueueWithThrottle accepted the task.
                return NetworkQueueController.enqueueWithThrottle(new ExportTask(forceExport, automatedExport, resumeTests), "_E_DB");
            } catch (Exception e) {
                AppLog.error("AutomatedCollection", "Exception happened during export request", e);
                AppContext.isExporting = false;
                return false;
            }
        }
    }

    // check if SDK should resume on foreground re-entry
    public static void resumeSdk(Context context, String key) throws TUException {
        // Acts only in the foreground. If ensureInitialized throws, the SDK is initialized with
        // the key. Otherwise the key is evaluated again and either an async DK check runs or the
        // SDK shuts down with a hard reset and reports a failed start; a still valid key changes
        // nothing.
        if (AppForegroundState.isInForeground()) {
            AppLog.info("AutomatedCollection", "resuming SDK on foreground re-entry");
            AppForegroundState.setBackgroundState(false, false);
            boolean initialized = false;
            try {
                ensureInitialized();
                initialized = true;
            } catch (Exception exception) {
            }

            if (!initialized) {
                SDKStandard.initialize(context);
                initializeWithKey(key, context, false, false);
            } else {
                Bundle bundle = evaluateDeploymentKey(context, key);
                if (bundle.getBoolean("TNAT: SHOULD_CHECK")) {
                    registerDscReceiver(context);
                    DeploymentKeyChecker.runDkCheckAsync(context, key, true, false, false);
                } else if (bundle.getBoolean("TNAT: SHOULD_SHUTDOWN")) {
                    shutdownSdk(false, true);
                    sendStartStatusBroadcast(context, false, false);
                }
            }
        }
    }

    /**
     * @return true if the screen check interval has passed
     */
    public static boolean isScreenCheckDue() {
        // 900000 ms is 15 minutes; an unset time of 0 makes the check due at once.
        return System.currentTimeMillis() >= PreferenceStore.getLong(AppContext.context, "SCREEN_CHECK_TIME_PREF") + 900000;
    }

    // hands a telephony change to handleSecondaryCellChange on the SDK's executor while the collector runs
    public static void checkSecondaryCell(TelephonySnapshot snapshot, boolean passive, int connectionId) {
        // Runs the work on AppContext's executor; a failed submission is logged and the change is
        // not handled.
        if (!ConfigFlags.initialized) {
            return;
        }
        try {
            AppContext.getExecutor().execute(() -> handleSecondaryCellChange(snapshot, passive, connectionId));
        } catch (Exception e) {
            AppLog.error("AutomatedCollection", "Error in checkSecondaryCell", e);
        }
    }

    // reports changes of the secondary cell state and inserts a passive test for them
    public static boolean handleSecondaryCellChange(TelephonySnapshot snapshot, boolean passive, int connectionId) {
        // Tracks whether secondary-cell activity is on for the current connection. Passive
        // snapshots count as on for LTE with an NR_NSA override, others when the NR state is
        // CONNECTED. On a change the stats listener is told, and if the trigger is enabled and the
        // id still current, a passive test is inserted.
        int previousCellId = lastCellId;
        boolean inserted = false;
        // Example: the last insert was on connection 4 and now connection 5 reports NR connected;
        // the previous state is treated as off, so a change is reported even if it was on before.
        if (previousCellId != connectionId) {
            lteWasActive = false;
        }

        if (passive && snapshot.networkType == NetworkType.LTE && snapshot.overrideType == OverrideNetworkType.NR_NSA
                || !passive && snapshot.nrState == NrState.CONNECTED) {
            lteActive = true;
        } else {
            lteActive = false;
        }

        if (lteActive != lteWasActive) {
            NetworkType networkType = NetworkType.LTE;
            int status = TestStatus2.NOT_PERFORMED.getValue();
            boolean active = lteActive;
            NetworkStatsReporter.Listener listener = NetworkStatsReporter.listener;
            if (listener != null) {
                listener.onNetworkTypeChanged(networkType, status, active);
            }

            if (AppContext.getConfig().secondaryCellChangeTriggerEnabled) {
                // A stale connection id returns before lteWasActive is updated, so the same change
                // is seen again on the next call.
                if (connectionId != AppContext.connectionId) {
                    return false;
                }
                insertPassiveTest(System.currentTimeMillis(), true, TestTrigger.OnSecondaryCellChange, connectionId, snapshot);
                // lastCellId records the connection of the last inserted change; a different id on
                // the next call resets lteWasActive.
                lastCellId = connectionId;
                inserted = true;
            }
        }

        lteWasActive = lteActive;
        return inserted;
    }

    // runnable which archives the collected NAT data
    public static final class ArchiveRunnable implements Runnable {
        /**
         * Context used for archiving the database file and for sending the completion broadcast.
         */
        public Context context;

        public ArchiveRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Queued by maybeArchiveDb under _A_DB. It registers the archive-complete receiver;
            // unless an export runs, it pauses collection, stops tests, and with QoS rows present
            // ends the connection with a ConnectionEnd test, closes open connections, closes the
            // database on API 28 and above and archives it, then flushes logs and clears the
            // tables. After a 500 ms sleep it broadcasts completion.
            try {
                if (!archiveReceiverRegistered) {
                    IntentFilter intentFilter = new IntentFilter("NAT_9");
                    LocalBroadcaster.getInstance(AppContext.context).register(archiveCompleteReceiver, intentFilter);
                    archiveReceiverRegistered = true;
                }

                boolean inExport = AppContext.isExporting;
                // With an export in progress nothing is archived or cleared; the broadcast then
                // carries EXPORT_IS_PENDING as true, and the receiver skips its fresh connection
                // insert.
                if (!inExport) {
                    AutomatedCollection.pauseCollection();
                    TestControl.stopRequested.set(true);
                    AppLog.info("AutomatedCollection", "ARCHIVE PROCESS START");

                    boolean qosEmpty = DbManager.isTableEmpty(QosTable.NAME);
                    long currentTimeSec = TUUtilityFunctions.toSecondsRounded(System.currentTimeMillis());

                    if (!qosEmpty) {
                        int connectionId = DbManager.endConnection(currentTimeSec);
                        if (connectionId != -1) {
                            AppLog.debug("AutomatedCollection", "Connection END on ARCHIVE.");
                            // The trigger is 1000 times currentTimeSec, the same second passed to
                            // endConnection, and ConnectionEnd bypasses maybeArchiveDb inside
                            // insertPassiveTest.
                            AutomatedCollection.insertPassiveTest(1000L * currentTimeSec, true, TestTrigger.ConnectionEnd,
                                    connectionId, null);
                        }

                        DbManager.closeOpenConnections(TUUtilityFunctions.toSecondsRounded(System.currentTimeMillis()));
                        if (Build.VERSION.SDK_INT > 27) {
                            AppLog.debug("AutomatedCollection", "CLOSING DB FOR ARCHIVE AT: " + System.currentTimeMillis());
                            AppContext.getDatabase().close();
                        }

                        long lastSuccessfulExport = TUUtilityFunctions.toSecondsRounded(
                                PreferenceStore.getLong(AppContext.context, "Last_Export_Time"));
                        // The last successful export time in seconds is passed to archiveDatabase;
                        // a failure is only logged, and the tables are still cleared below.
                        if (!TUUtilityFunctions.archiveDatabase(this.context, lastSuccessfulExport)) {
                            AppLog.warn("AutomatedCollection", "ArchiveExistingDBFile failed");
                        }
                    }

                    LogEntries tnatLogs = LogHelper.getTnatLogs();
                    if (tnatLogs != null) {
                        tnatLogs.flush(true, true);
                    }

                    if (AppContext.getDatabase() != null) {
                        CloseUtils.clearTables(AppContext.getDatabase());
                    }
                }

                Thread.sleep(500L);

                // Send complete broadcast
                Intent archiveComplete = new Intent("NAT_9");
                archiveComplete.putExtra("TNAT: EXPORT_IS_PENDING", inExport);
                LocalBroadcaster.getInstance(this.context).sendBroadcast(archiveComplete);
            } catch (Exception unused) {
                // No completion broadcast goes out on failure, so both archiving flags are cleared
                // here; the archive-complete receiver stays registered.
                AppLog.error("AutomatedCollection", "Exception in Archive runnable.", unused);
                AppContext.isArchiving = false;
                PreferenceStore.putBoolean(this.context, "ARCHIVING_IN_PROGRESS", false);
            }
        }
    }
}
