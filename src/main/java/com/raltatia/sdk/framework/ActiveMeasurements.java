/*
 * Decides whether and which active network tests to queue (throughput, server response, video),
 * runs them as queued Runnables, and stores their results. runQosTests is the entry point: under
 * the shared lock it picks a throughput config through findDynamicTest and
 * isThroughputTestAllowed, or falls back to a server-response test or a passive record, then may
 * pick a video test in queueVideoTest. ThroughputTestTask gathers device and cell state, builds
 * metrics and passes them to handleQosResults. handleQosResults gates insertion through
 * shouldRunQos, which compares against the newest rows of the connection and QoS tables. A
 * completed server response with traceroute enabled queues ResultsFetchTask, whose output
 * QosTableUpdateTask writes back to the QoS row. Tasks check AppContext.connectionId and
 * TestControl.stopRequested, so work for an old connection or a stopped SDK is dropped.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.raltatia.AppLog;
import com.raltatia.CellInfoSnapshot;
import com.raltatia.CellQuotaChecker;
import com.raltatia.CellularStateInfo;
import com.raltatia.CloseUtils;
import com.raltatia.ConfigFlags;
import com.raltatia.ConnectionInformation2;
import com.raltatia.ConnectionTable;
import com.raltatia.DataQuota;
import com.raltatia.DbManager;
import com.raltatia.DeploymentKeyChecker;
import com.raltatia.DynamicTestConfig;
import com.raltatia.ErrorLevel;
import com.raltatia.GoogleLocationService;
import com.raltatia.InsertDataHelper;
import com.raltatia.LocationManager2;
import com.raltatia.MonthlyQuotaStore;
import com.raltatia.NetworkFilter;
import com.raltatia.CellSnapshot;
import com.raltatia.NetworkQueueController;
import com.raltatia.NetworkType;
import com.raltatia.NrState;
import com.raltatia.OverrideNetworkType;
import com.raltatia.PreferenceStore;
import com.raltatia.QosPreferences;
import com.raltatia.QosTable;
import com.raltatia.TestTrigger;
import com.raltatia.QtServerSelector;
import com.raltatia.ResolverConfig;
import com.raltatia.SdkPreferences;
import com.raltatia.TelephonyException;
import com.raltatia.TelephonyProvider;
import com.raltatia.TelephonySnapshot;
import com.raltatia.TestMetrics;
import com.raltatia.TnDataDbHelper;
import com.raltatia.TracerouteConfig;
import com.raltatia.TUUtilityFunctions;
import com.raltatia.VideoResultInsertTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class ActiveMeasurements
{
    /**
     * Held for the whole of runQosTests, so rounds started by concurrent triggers do not
     * interleave their checks and enqueues.
     */
    public static final Object lock = new Object();

    /**
     * Returns true only when the metrics were inserted. The feature flag must be on, the
     * connection table must hold a row, and shouldRunQos must accept the timestamp and trigger.
     * Any exception is logged with code 190 and yields false.
     */
    public static boolean handleQosResults(TestMetrics metrics, List<CellInfo> cellInfoList, CellularStateInfo cellularStateInfo)
    {
        try
        {
            if (!ConfigFlags.enabled) {
                return false;
            }
            // On API levels above 25, a service in state 1, or one flagged pendingRestart by
            // ThroughputTestTask while the test ran, is restarted here once results arrive.
            if (Build.VERSION.SDK_INT > 25)
            {
                ServiceCallbackHolder.Callback callback = ServiceCallbackHolder.callback;
                if (callback != null)
                {
                    // The cast expects the registered callback to be an
                    // AnaSDKService.CallbackImpl. Any other type throws ClassCastException, which
                    // the catch below turns into a false result.
                    AnaSDKService service = ((AnaSDKService.CallbackImpl) callback).service;
                    if ((service.state == 1) || (service.pendingRestart)) {
                        service.restart();
                    }
                }
            }
            // Without a connection row there is no connection start for shouldRunQos to compare
            // against, so nothing is inserted.
            if (DbManager.isTableEmpty(ConnectionTable.tableName)) {
                return false;
            }
            AppLog.logInfo("TNAT_SDK_ActiveMeasurements", "QoS results in, attempting to insert. ReceivedData hasTP=" + (metrics.throughputResult.status != ErrorLevel.NOT_PERFORMED.getValue()) + ", at Time: " + System.currentTimeMillis());
            if (shouldRunQos(metrics.timestamp, metrics.trigger)) {
                return InsertDataHelper.prepareAndInsertQos(metrics, cellInfoList, cellularStateInfo);
            }
            AppLog.logDebug("TNAT_SDK_ActiveMeasurements", "Failed passesQoSSanityFilter");
            return false;
        }
        catch (Exception exception)
        {
            AppLog.logErrorCode(190, "TNAT_SDK_ActiveMeasurements", "Error in QoS Update Receiver", exception);
        }
        return false;
    }

    /**
     * Queues at most one video test, and only when video configs exist and test type 5 is due for
     * this timestamp in seconds. Candidates must pass the dashVideoSupported and hlsVideoSupported
     * gates and the network type, MCC/MNC or SSID, location and video quota filters. The repeat
     * rule on v_test0 and v_test1 is also applied, in the first pass only.
     */
    public static void queueVideoTest(long timestamp, int sessionId)
    {
        if ((AppContext.getConfig().videoTests.size() > 0) && (NetworkFilter.isTestDue(AppContext.context, 5, TUUtilityFunctions.toSecondsRounded(timestamp))))
        {
            // v_test0 holds the id of the last video test run and v_test1 how many times in a row
            // it ran; both default to 0. The snapshot travels with the task so VideoTestTask can
            // update them.
            int savedTest0 = PreferenceStore.getInt(AppContext.context, 0, "v_test0");
            int savedTest1 = PreferenceStore.getInt(AppContext.context, 0, "v_test1");
            ResolverConfig selectedConfig = null;
            if (AppContext.getConfig().videoTests.size() != 0)
            {
                // Seeding with the time since boot varies the order between calls. The shuffle
                // reorders the shared config list itself, so later scans start from the new order.
                Random random = new Random(SystemClock.elapsedRealtime());
                Collections.shuffle(AppContext.getConfig().videoTests, random);
                // The second pass no longer skips a test that has reached its repeat limit.
                for (int pass = 0; (pass < 2) && (selectedConfig == null); pass++)
                {
                    for (ResolverConfig candidate : (ArrayList<ResolverConfig>) AppContext.getConfig().videoTests)
                    {
                        // Example: v_test0 = 7, v_test1 = 3, candidate id 7 with repeatLimit 3. In
                        // pass 0 the repeat clause is false and the candidate is skipped; in pass
                        // 1 the pass != 0 term makes it true. A repeatLimit of 0 never causes a
                        // skip. The quota check passes false here; VideoTestTask repeats it with
                        // true just before running.
                        if (((!candidate.isPrimaryGated()) || (AppContext.getConfig().dashVideoSupported)) && ((!candidate.isSecondaryGated()) || (AppContext.getConfig().hlsVideoSupported)) && ((pass != 0) || (savedTest0 != candidate.getTestId()) || (savedTest1 < candidate.repeatLimit) || (candidate.repeatLimit == 0)) && (NetworkFilter.matchesNetworkType(candidate.networkTypeFilter, AppContext.connectionType, AppContext.networkSubtype)) && (NetworkFilter.matchesSsidOrMccmnc(candidate.mccTestFilter, candidate.mccMncTestFilter, candidate.ssidTestFilter)) && (TUUtilityFunctions.isCurrentLocationInRange(candidate.locationFilter, true)) && (CellQuotaChecker.checkVideoQuota(AppContext.context, candidate.dataSize, false)))
                        {
                            selectedConfig = candidate;
                            break;
                        }
                    }
                }
            }
            if (selectedConfig == null)
            {
                AppLog.logInfo("TNAT_SDK_ActiveMeasurements", "No V Config available.");
                return;
            }
            // Clears any earlier stop request so the queued VideoTestTask is not dropped by its
            // stopRequested check.
            TestControl.stopRequested.set(false);
            AppLog.logInfo("TNAT_SDK_ActiveMeasurements", "Adding to Queue: VIDEO test at time: " + System.currentTimeMillis());
            NetworkQueueController.enqueueWithThrottle(new VideoTestTask(sessionId, selectedConfig, savedTest0, savedTest1), "_V");
        }
    }

    /**
     * Gates insertion of a QoS result against the newest connection row (column C4) and the newest
     * QoS row (columns Q0 and TQ27). It refuses results that predate the current connection, and
     * accepts when no earlier QoS start or trigger can be read. It refuses results older than the
     * last QoS start unless that one came from OnEnteringForeground. For a repeat of the same
     * timer or location trigger, the configured interval must have passed.
     */
    public static boolean shouldRunQos(long timestamp, int trigger)
    {
        // Marks a value that could not be read from the database.
        long notFound = -32768;

        long connectionStart = notFound;
        String connectionTable = ConnectionTable.tableName;
        if (!DbManager.isTableEmpty(connectionTable))
        {
            Cursor cursor = null;
            try
            {
                SQLiteDatabase database = AppContext.getDatabase();
                if (database != null)
                {
                    // Only the newest row by _id matters. A null column leaves connectionStart at
                    // notFound, and a non-numeric value throws NumberFormatException, which is
                    // logged and likewise leaves it unset.
                    cursor = database.rawQuery("Select C4 FROM " + connectionTable + " ORDER BY _id DESC LIMIT 1", new String[0]);
                    if (cursor.moveToFirst())
                    {
                        String value = cursor.getString(0);
                        if (value != null) {
                            connectionStart = Long.parseLong(value);
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                AppLog.logError("CTable", "Error retrieving the start of Connection timestamp", exception);
            }
            finally
            {
                CloseUtils.closeQuietly(cursor);
            }
        }
        if (connectionStart == notFound) {
            return false;
        }
        // A result older than the current connection's start belongs to an earlier connection and
        // is refused.
        if (timestamp < connectionStart) {
            return false;
        }

        long lastQosStart = notFound;
        String qosTable = QosTable.tableName;
        if (!DbManager.isTableEmpty(qosTable))
        {
            Cursor cursor = null;
            try
            {
                SQLiteDatabase database = AppContext.getDatabase();
                if (database != null)
                {
                    cursor = database.rawQuery("Select Q0 FROM " + qosTable + " ORDER BY _id DESC LIMIT 1", new String[0]);
                    if ((cursor != null) && (cursor.moveToFirst()))
                    {
                        // The column is looked up by name and read through DbManager.readString;
                        // an empty string counts the same as null.
                        int columnIndex = cursor.getColumnIndex("Q0");
                        if (columnIndex != -1)
                        {
                            String value = DbManager.readString(cursor, columnIndex);
                            if ((value != null) && (!value.equals(""))) {
                                lastQosStart = Long.parseLong(value);
                            }
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                AppLog.logError("TNAT_DBTABLE_QoS", "Error retrieving start of last qos test", exception);
            }
            finally
            {
                CloseUtils.closeQuietly(cursor);
            }
        }
        // With no earlier QoS start to space results from, the result is accepted.
        if (lastQosStart == notFound) {
            return true;
        }

        int lastTrigger = -1;
        // This is the same QoS table as above; a second query reads the trigger stored in that
        // newest row.
        String triggerTable = QosTable.tableName;
        if (!DbManager.isTableEmpty(triggerTable))
        {
            Cursor cursor = null;
            try
            {
                SQLiteDatabase database = AppContext.getDatabase();
                if (database != null)
                {
                    cursor = database.rawQuery("Select TQ27 FROM " + triggerTable + " ORDER BY _id DESC LIMIT 1", new String[0]);
                    if ((cursor != null) && (cursor.moveToFirst()))
                    {
                        int columnIndex = cursor.getColumnIndex("TQ27");
                        if (columnIndex != -1)
                        {
                            String value = cursor.getString(columnIndex);
                            if ((value != null) && (!value.equals(""))) {
                                lastTrigger = Integer.parseInt(value);
                            }
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                AppLog.logError("TNAT_DBTABLE_QoS", "Error retrieving the last qos test trigger", exception);
            }
            finally
            {
                CloseUtils.closeQuietly(cursor);
            }
        }
        // -1 means the trigger column was missing, empty or unparsable, so no spacing rule can
        // apply.
        if (lastTrigger == -1) {
            return true;
        }

        // After a last test triggered by OnEnteringForeground, a result with an older timestamp is
        // still allowed; after any other trigger it is refused.
        if ((lastTrigger != TestTrigger.OnEnteringForeground.getValue()) && (timestamp < lastQosStart)) {
            return false;
        }
        TestTrigger lastQosTrigger = TestTrigger.fromValue(lastTrigger);
        TestTrigger currentTrigger = TestTrigger.fromValue(trigger);
        // A null lastQosTrigger, or a different trigger from the last one, skips the spacing check
        // entirely.
        if ((lastQosTrigger != null) && (lastQosTrigger.equals(currentTrigger)))
        {
            // Only these three triggers carry a minimum spacing; any other repeated trigger is
            // accepted at once.
            int interval;
            switch (currentTrigger)
            {
            case OnServerResponseTimer:
                interval = AppContext.getConfig().serverResponseTestFrequency;
                break;
            case OnThroughputTimer:
                interval = AppContext.getConfig().periodicThroughputFrequency;
                break;
            case LocationChange:
                interval = AppContext.getConfig().locationTestTimeDelta;
                break;
            default:
                return true;
            }
            // Example: last start 1000, current 2800, serverResponseTestFrequency 3600 gives
            // elapsed 1800 < 3600, so the result is refused. At 4600 the elapsed time is 3600 and
            // the result passes. An elapsed of 0 is refused even when the interval is 0.
            long elapsed = timestamp - lastQosStart;
            if ((elapsed < interval) || (elapsed == 0L)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts a secondary-cell check only for a result taken on a cellular connection, triggered by
     * a connection change, with NR connected. A null metrics does nothing. The snapshot passes
     * NOT_PERFORMED and UNKNOWN for the override and network types.
     */
    public static void onConnectionChange(TestMetrics metrics)
    {
        if (ConnectionInformation2.isCellularConnected(AppContext.context)) {
            if ((metrics != null) && (metrics.trigger == TestTrigger.ConnectionChange.getValue()) && (metrics.nrState == NrState.CONNECTED.getValue())) {
                AutomatedCollection.checkSecondaryCell(new TelephonySnapshot(metrics.serviceState, NrState.CONNECTED, OverrideNetworkType.NOT_PERFORMED, NetworkType.UNKNOWN), false, metrics.connectionId);
            }
        }
    }

    /**
     * There must be a Wi-Fi connection (Ethernet counts when ethernetAsWifiEnabled is set) or a
     * cellular one. The config's network, MCC/MNC or SSID and location filters must match. Enough
     * seconds must have passed since a test of the same throughput size, and both quota checks
     * must pass.
     */
    public static boolean isThroughputTestAllowed(DynamicTestConfig testConfig)
    {
        if ((!ConnectionInformation2.isWifiConnected(AppContext.context, AppContext.getConfig().ethernetAsWifiEnabled)) && (!ConnectionInformation2.isCellularConnected(AppContext.context))) {
            return false;
        }
        int connectionCategory = AppContext.connectionCategory;
        if (!((NetworkFilter.matchesNetworkType(testConfig.networkTypeFilter, AppContext.connectionType, AppContext.networkSubtype)) &&
            (NetworkFilter.matchesSsidOrMccmnc(testConfig.mccTestFilter, testConfig.mccMncTestFilter, testConfig.ssidTestFilter)) &&
            (TUUtilityFunctions.isCurrentLocationInRange(testConfig.locationFilter, true)))) {
            return false;
        }
        // TestSizeLastTestTime:<size> is written in seconds by ThroughputTestTask after a
        // throughput run, and an absent value reads as 0. Example: last 1000, now 1500,
        // minThroughputTestDelta 600 gives 500 < 600, so the test is refused.
        long nowSeconds = TUUtilityFunctions.toSecondsRounded(System.currentTimeMillis());
        long testInterval = testConfig.minThroughputTestDelta;
        if (nowSeconds - QosPreferences.getLongPreference(0L, AppContext.context, "TestSizeLastTestTime:" + testConfig.throughputTestSize) < testInterval) {
            return false;
        }
        // Both quota checks pass false here; ThroughputTestTask calls them again with true right
        // before the test. The monthly check runs only if the cell quota check passed.
        return (CellQuotaChecker.checkTestQuota(
            AppContext.context, testConfig.throughputTestSize, testConfig.serverResponseTestPacketCount,
            testConfig.serverResponseTestPacketSize, false)) && (DataQuota.checkAndConsumeQuota(
                AppContext.context, testConfig, false));
    }

    /**
     * Returns the default config when no dynamic tests are configured. Otherwise it returns the
     * first dynamic config, in a fresh random order, that isThroughputTestAllowed accepts. It
     * returns null when none qualifies or an exception occurs. When dynamic tests exist but all
     * are refused, the default config is not tried.
     */
    public static DynamicTestConfig findDynamicTest()
    {
        try
        {
            if ((AppContext.getConfig().dynamicTests == null) || (AppContext.getConfig().dynamicTests.isEmpty()))
            {
                if (isThroughputTestAllowed(AppContext.getConfig().defaultTestConfig)) {
                    return AppContext.getConfig().defaultTestConfig;
                }
            }
            else
            {
                Random random = new Random(SystemClock.elapsedRealtime());
                // Shuffling the shared list spreads selection among equally eligible configs, and
                // the new order stays in the config.
                Collections.shuffle(AppContext.getConfig().dynamicTests, random);
                for (DynamicTestConfig candidate : (ArrayList<DynamicTestConfig>) AppContext.getConfig().dynamicTests)
                {
                    if (isThroughputTestAllowed(candidate)) {
                        return candidate;
                    }
                }
            }
            return null;
        }
        catch (Exception exception)
        {
            AppLog.logError("TNAT_SDK_ActiveMeasurements", "Error trying to find a dynamic test: " + exception.getMessage(), exception);
        }
        return null;
    }

    /**
     * Runs one round of active tests. A throughput test is queued when requested, when test type 3
     * is due and when findDynamicTest finds a config. Otherwise a server-response test is queued
     * with the default config if requested and NetworkFilter.shouldRunTest agrees; if not, a
     * passive record is inserted. A video test may follow when runVideo is set, except after a
     * fallback server-response enqueue, which returns early.
     */
    public static void runQosTests(int sessionId, boolean runThroughput, boolean runServerResponse, boolean runVideo, boolean fallback, int trigger, long timestamp)
    {
        synchronized (lock)
        {
            try
            {
                // A connection-change request whose timestamp no longer equals the latest
                // connectionChangeTime comes from a superseded change. It is dropped entirely,
                // without a passive record.
                if ((trigger == TestTrigger.ConnectionChange.getValue()) && (timestamp != AppContext.connectionChangeTime)) {
                    return;
                }
                // For a connection change, throughput and server response are both turned off when
                // connectivity-change QoS is disabled or test type 4 is not due. The round then
                // falls through to the passive record.
                if ((trigger == TestTrigger.ConnectionChange.getValue()) && ((!AppContext.getConfig().qosTestOnConnectivityChangeEnabled) || (!NetworkFilter.isTestDue(AppContext.context, 4, TUUtilityFunctions.toSecondsRounded(timestamp)))))
                {
                    runServerResponse = false;
                    runThroughput = false;
                }
                DynamicTestConfig testConfig = null;
                if ((runThroughput) && (NetworkFilter.isTestDue(AppContext.context, 3, TUUtilityFunctions.toSecondsRounded(timestamp)))) {
                    testConfig = findDynamicTest();
                }
                if (testConfig != null)
                {
                    // Each queued config gets a fresh TracerouteConfig built from the current SDK
                    // config. ThroughputTestTask reads it to decide whether to queue a follow-up
                    // ResultsFetchTask.
                    testConfig.tracerouteConfig = new TracerouteConfig(AppContext.getConfig());
                    AppLog.logInfo("TNAT_SDK_ActiveMeasurements", "Adding to Queue: Throughput test at time: " + System.currentTimeMillis());
                    NetworkQueueController.enqueueWithThrottle(new ThroughputTestTask(true, sessionId, trigger, testConfig), "_TP");
                }
                else if (runServerResponse)
                {
                    // This is the shared default config object, so its traceroute settings are
                    // replaced in place.
                    testConfig = AppContext.getConfig().defaultTestConfig;
                    testConfig.tracerouteConfig = new TracerouteConfig(AppContext.getConfig());
                    if (NetworkFilter.shouldRunTest(testConfig, AppContext.context, TUUtilityFunctions.toSecondsRounded(timestamp)))
                    {
                        AppLog.logInfo("TNAT_SDK_ActiveMeasurements", "Adding to Queue: Server Response test at time: " + System.currentTimeMillis());
                        // fallback is set when ThroughputTestTask retries as a server-response
                        // test after failing its cell quota. That retry uses enqueueUnique instead
                        // of the throttled path and returns before any video test.
                        if (fallback) {
                            NetworkQueueController.enqueueUnique(new ThroughputTestTask(false, sessionId, trigger, testConfig), "_SR");
                            return;
                        }
                        NetworkQueueController.enqueueWithThrottle(new ThroughputTestTask(false, sessionId, trigger, testConfig), "_SR");
                    }
                    else
                    {
                        // When the server-response test is not due, a passive record is still
                        // inserted for this trigger.
                        AutomatedCollection.insertPassiveTest(timestamp, true, TestTrigger.fromValue(trigger), sessionId, null);
                    }
                }
                else
                {
                    // With neither active test queued, the passive record's metrics go to
                    // onConnectionChange, which may start a secondary-cell check.
                    onConnectionChange(AutomatedCollection.insertPassiveTest(timestamp, true, TestTrigger.fromValue(trigger), sessionId, null));
                }
                if (runVideo) {
                    queueVideoTest(timestamp, sessionId);
                }
                return;
            }
            catch (Exception exception)
            {
                AppLog.logError("TNAT_SDK_ActiveMeasurements", "Error occurred while doing QoS with. Had_TP?: " + runThroughput, exception);
                return;
            }
        }
    }

    /**
     * Runs the follow-up test for a completed server-response result, against the host and path
     * that result used. The outcome goes to QosTableUpdateTask to be written into the QoS row. The
     * work is dropped when the connection has changed, when QtServerSelector.initialized is set,
     * or when a stop was requested.
     */
    public static final class ResultsFetchTask
            implements Runnable
    {
        public final int sessionId;
        public final TracerouteConfig config;
        public final String serverHost;
        public final String serverPath;

        public ResultsFetchTask(int sessionId, TracerouteConfig config, String serverHost, String serverPath)
        {
            this.sessionId = sessionId;
            this.config = config;
            this.serverHost = serverHost;
            this.serverPath = serverPath;
        }

        public final void run()
        {
            try
            {
                if ((this.sessionId != AppContext.connectionId) || (QtServerSelector.initialized) || (TestControl.stopRequested.get())) {
                    return;
                }
                TracerouteConfig tracerouteConfig = this.config;
                String host = this.serverHost;
                String path = this.serverPath;
                TestControl.setInterrupted(false);
                BaseBundle bundle = new TestExecutor().runTraceroute(tracerouteConfig, host, path);
                // Missing bundle keys fall back to status ERROR, a result of "[]" and a value of
                // -32768, so a bundle without output is stored as an error.
                int status = bundle.getInt("ttqos_9", ErrorLevel.ERROR.getValue());
                String result = bundle.getString("ttqos_8", "[]");
                int resultValue = bundle.getInt("ttqos_7", -32768);
                // The write is queued only if this session still matches lastResultIds[0] and no
                // stop was requested during the run. QosTableUpdateTask targets the row id held in
                // lastResultIds[1].
                if ((this.sessionId == AppContext.lastResultIds[0]) && (!TestControl.stopRequested.get())) {
                    InsertDataHelper.executeAsync(new QosTableUpdateTask(result, status, resultValue));
                }
            }
            catch (Exception exception)
            {
                AppLog.logError("TNAT_SDK_ActiveMeasurements", "Runnable error: TR ", exception);
            }
        }
    }

    /**
     * Runs one throughput or server-response test, chosen by isThroughput, for the session it was
     * queued for. It re-checks quotas with consumption enabled and gathers cell, location and CPU
     * state. It then builds TestMetrics through QosTestBuilder and stores them through
     * handleQosResults.
     */
    public static final class ThroughputTestTask
            implements Runnable
    {
        public boolean isThroughput;
        public int triggerType;
        public int sessionId;
        public DynamicTestConfig testConfig;

        public ThroughputTestTask(boolean isThroughput, int sessionId, int triggerType, DynamicTestConfig testConfig)
        {
            this.isThroughput = isThroughput;
            this.triggerType = triggerType;
            this.sessionId = sessionId;
            this.testConfig = testConfig;
        }

        public final void run()
        {
            if (this.testConfig == null) {
                return;
            }
            if (DeploymentKeyChecker.isDkExpired(AppContext.context)) {
                return;
            }
            long msNow = System.currentTimeMillis();
            if (!TUUtilityFunctions.isCurrentLocationInRange(this.testConfig.locationFilter, true)) {
                return;
            }
            // For start, connection-change and service-start triggers, a task whose clock time is
            // earlier than the latest connectionChangeTime is dropped.
            if ((this.triggerType == TestTrigger.OnStart.getValue()) || (this.triggerType == TestTrigger.ConnectionChange.getValue()) || (this.triggerType == TestTrigger.OnServiceStart.getValue()))
            {
                if (msNow < AppContext.connectionChangeTime) {
                    return;
                }
            }
            try
            {
                // A task queued for an earlier connection, or run while
                // QtServerSelector.initialized is set, does nothing.
                if ((this.sessionId == AppContext.connectionId) && (!QtServerSelector.initialized))
                {
                    if (this.isThroughput) {
                        // A failed cell quota check for the full throughput test turns the task
                        // into a server-response test: runQosTests is called with only
                        // runServerResponse and fallback set. For a connection change it passes
                        // connectionChangeTime, so the staleness check in runQosTests accepts the
                        // request.
                        if (!CellQuotaChecker.checkTestQuota(AppContext.context, this.testConfig.throughputTestSize, this.testConfig.serverResponseTestPacketCount, this.testConfig.serverResponseTestPacketSize, true))
                        {
                            ActiveMeasurements.runQosTests(this.sessionId, false, true, false, true, this.triggerType, (this.triggerType == TestTrigger.ConnectionChange.getValue()) ? AppContext.connectionChangeTime : msNow);
                            return;
                        }
                        // A failed monthly quota update is only logged; the test still runs.
                        if (!DataQuota.checkAndConsumeQuota(AppContext.context, this.testConfig, true)) {
                            AppLog.logWarning("TNAT_SDK_ActiveMeasurements", "Failed to decrease monthly quota for test size: " + this.testConfig.throughputTestSize.name());
                        }
                        // Records the run time in seconds for this throughput size;
                        // isThroughputTestAllowed reads it to space tests of the same size.
                        QosPreferences.setLongPreference(TUUtilityFunctions.toSecondsRounded(System.currentTimeMillis()), AppContext.context, "TestSizeLastTestTime:" + this.testConfig.throughputTestSize);
                    }
                    else if (!CellQuotaChecker.checkCellQuota(AppContext.context, this.testConfig.serverResponseTestPacketCount, this.testConfig.serverResponseTestPacketSize))
                    {
                        AutomatedCollection.insertPassiveTest(msNow, true, TestTrigger.fromValue(this.triggerType), this.sessionId, null);
                        return;
                    }
                    long startTime = System.currentTimeMillis();

                    TelephonyManager telephonyManager = null;
                    try
                    {
                        telephonyManager = TelephonyProvider.getInstance().getTelephonyManager();
                    }
                    catch (TelephonyException telephonyException) {
                        // The test continues without a TelephonyManager.
                    }
                    // Cell info is read only when location permission is usable. Otherwise
                    // cellInfoList stays null, and the snapshot, secondary-cell and metrics calls
                    // receive null.
                    boolean locationUsable = TUUtilityFunctions.isLocationPermissionUsable(AppContext.context, true);
                    List cellInfoList;
                    if (locationUsable) {
                        cellInfoList = ConnectionInformation2.getAllCellInfo(AppContext.context, telephonyManager);
                    } else {
                        cellInfoList = null;
                    }
                    CellularStateInfo info = ConnectionInformation2.getCellularStateInfo(AppContext.context);
                    CellSnapshot indicators = ConnectionInformation2.buildCellSnapshot(AppContext.context, AppContext.connectionType, AppContext.networkSubtype, telephonyManager, cellInfoList, info, AppContext.connectionChangeTime, AppContext.lastServiceState, AppContext.lastDataState);
                    String locationString = LocationManager2.getStateSummary();
                    int lat = GoogleLocationService.secondsSinceFix();
                    int lng = LocationManager2.getRestrictionLevel();
                    ArrayList scannedCells = null;
                    // Secondary cells are scanned only when the feature is enabled and at least
                    // secondaryCellTimeDelta seconds have passed since last_sci_insert_time.
                    // Example: last insert 1000, now 1300, delta 600 gives 300, so there is no
                    // scan and sciRecords stays null.
                    if (AppContext.getConfig().secondaryCellInfoEnabled) {
                        if (TUUtilityFunctions.toSecondsRounded(startTime)
                                - SdkPreferences.getPrefLong(AppContext.context, "last_sci_insert_time") >= AppContext.getConfig().secondaryCellTimeDelta) {
                            scannedCells = ConnectionInformation2.getSecondaryCells(AppContext.context, AppContext.networkSubtype, telephonyManager, cellInfoList);
                        }
                    }
                    // The first two frequency entries feed getCpuCoreCount; the whole array is
                    // later stored as a string in the metrics.
                    int[] cpuFreqs = TUUtilityFunctions.getCpuFrequencies();
                    int cpuCoreCount = TUUtilityFunctions.getCpuCoreCount(cpuFreqs[0], cpuFreqs[1]);
                    // On API levels above 25, a service in the foreground is taken out of it
                    // before the test and flagged with pendingRestart. handleQosResults checks
                    // that flag after the test and restarts the service.
                    if (Build.VERSION.SDK_INT > 25)
                    {
                        ServiceCallbackHolder.Callback callback = ServiceCallbackHolder.callback;
                        if (callback != null)
                        {
                            AnaSDKService service = ((AnaSDKService.CallbackImpl) callback).service;
                            if (service.foregroundActive)
                            {
                                AnaSDKService.setForegroundActive(service, false);
                                service.pendingRestart = true;
                                AnaSDKService.setRestartScheduled(service, true);
                            }
                        }
                    }
                    // A null result from buildTestMetrics ends the task without storing anything
                    // or queuing a follow-up.
                    TestMetrics metrics = QosTestBuilder.buildTestMetrics(AppContext.context, AppContext.connectionType, startTime, this.testConfig, this.sessionId, this.triggerType, this.isThroughput, indicators, cellInfoList, locationUsable);
                    if (metrics != null)
                    {
                        // Values gathered before the test are attached here: locationAge takes the
                        // seconds since the last fix held in lat, and locationProvider the
                        // restriction level held in lng.
                        metrics.locationInfo = locationString;
                        metrics.locationAge = lat;
                        metrics.locationProvider = lng;
                        metrics.sciRecords = scannedCells;
                        metrics.cpuCoreCount = cpuCoreCount;
                        metrics.cpuFrequencies = TUUtilityFunctions.intArrayToString(cpuFreqs);
                        boolean resultsHandled = ActiveMeasurements.handleQosResults(metrics, cellInfoList, info);
                        // Follow-ups run only when the metrics were actually inserted.
                        if (resultsHandled)
                        {
                            boolean completed;
                            if (metrics.responseResult.status == ErrorLevel.COMPLETED.getValue()) {
                                completed = true;
                            } else {
                                completed = false;
                            }
                            // A ResultsFetchTask is queued only for a completed server response
                            // with traceroute enabled. The stop flag is cleared first so the new
                            // task is not dropped by it.
                            if ((completed) && (this.testConfig.tracerouteConfig.enabled))
                            {
                                TestControl.stopRequested.set(false);
                                NetworkQueueController.enqueueUnique(new ResultsFetchTask(this.sessionId, this.testConfig.tracerouteConfig, metrics.responseResult.serverHost, metrics.responseResult.serverPath), "_TR");
                            }
                            ActiveMeasurements.onConnectionChange(metrics);
                        }
                    }
                }
                return;
            }
            catch (Exception exception)
            {
                AppLog.logError("TNAT_SDK_ActiveMeasurements", " TP error #1", exception);
            }
        }
    }

    /**
     * Runs one video test chosen by queueVideoTest. It consumes video quota and updates the repeat
     * counters read by the next selection. The test is bracketed with VideoStart and VideoEnd
     * passive records, and the result is stored linked to their QoS ids and times.
     */
    public static final class VideoTestTask
            implements Runnable
    {
        public final int sessionId;
        public final ResolverConfig videoConfig;
        public final int savedTest0;
        public final int savedTest1;

        public VideoTestTask(int sessionId, ResolverConfig videoConfig, int savedTest0, int savedTest1)
        {
            this.sessionId = sessionId;
            this.videoConfig = videoConfig;
            this.savedTest0 = savedTest0;
            this.savedTest1 = savedTest1;
        }

        public final void run()
        {
            if (DeploymentKeyChecker.isDkExpired(AppContext.context)) {
                return;
            }
            // Dropped when the connection changed since queueing or when no video configs remain.
            if ((this.sessionId == AppContext.connectionId) && (AppContext.getConfig().videoTests.size() != 0))
            {
                if (TestControl.stopRequested.get()) {
                    return;
                }
                boolean onWifi = TUUtilityFunctions.isWifiNetwork(AppContext.connectionType);
                try
                {
                    long startTime = System.currentTimeMillis();
                    if (!CellQuotaChecker.checkVideoQuota(AppContext.context, this.videoConfig.dataSize, true)) {
                        return;
                    }
                    // A new test id resets v_test1 to 1, and a repeatLimit of 0 keeps it at 1.
                    // Otherwise it becomes the snapshot count plus one. Example: snapshot id 7,
                    // count 2, and this test is id 7 with limit 3, so 3 is stored; the next first
                    // selection pass then skips test 7.
                    if (this.savedTest0 != this.videoConfig.getTestId())
                    {
                        PreferenceStore.putInt(AppContext.context, this.videoConfig.getTestId(), "v_test0");
                        PreferenceStore.putInt(AppContext.context, 1, "v_test1");
                    }
                    else if (this.videoConfig.repeatLimit == 0)
                    {
                        PreferenceStore.putInt(AppContext.context, 1, "v_test1");
                    }
                    else
                    {
                        PreferenceStore.putInt(AppContext.context, this.savedTest1 + 1, "v_test1");
                    }
                    // The start record is inserted first. The QoS id and time read from AppContext
                    // right after are later linked to the video result as its start.
                    AutomatedCollection.insertPassiveTest(startTime, true, TestTrigger.VideoStart, this.sessionId, null);
                    int startQosId = AppContext.videoStartQosId;
                    long startQosTime = AppContext.videoStartTime;
                    // If the recorded start time does not match this start in seconds, the video
                    // test is not run and usage is adjusted below.
                    if (TUUtilityFunctions.toSecondsRounded(startTime) != startQosTime)
                    {
                        AppLog.logDebug("TNAT_SDK_ActiveMeasurements", "V TEST: QOS START TIMESTAMP MISMATCH: " + startTime + ", " + startQosTime);
                        Context context = AppContext.context;
                        long dataSize = this.videoConfig.dataSize;
                        boolean onCellular;
                        // Cellular takes precedence over Wi-Fi; with neither connected the task
                        // ends without adjusting usage.
                        if (ConnectionInformation2.isCellularConnected(context)) {
                            onCellular = true;
                        } else if (!ConnectionInformation2.isWifiConnected(context, AppContext.getConfig().ethernetAsWifiEnabled)) {
                            return;
                        } else {
                            onCellular = false;
                        }
                        // CurrentMonthlyCellUsageVIDEO holds cellular usage and w_limit_1 holds
                        // Wi-Fi usage; the remaining-quota figures below read the same keys.
                        String preferenceName = "CurrentMonthlyCellUsageVIDEO";
                        if (!onCellular) {
                            preferenceName = "w_limit_1";
                        }
                        // Gives back the quota reserved for the test that did not start.
                        SdkPreferences.setPrefString(context, null, preferenceName, String.valueOf(MonthlyQuotaStore.getUsage(context, preferenceName) - dataSize));
                    }
                    else
                    {
                        // Records the start in seconds under a Wi-Fi or cellular key, chosen from
                        // the connection type read when the task began.
                        SdkPreferences.setPrefLong(AppContext.context, onWifi ? "last_vtest_wifi" : "last_vtest_cell", TUUtilityFunctions.toSecondsRounded(startTime));
                        Context context = AppContext.context;
                        ResolverConfig config = this.videoConfig;
                        String videoServerConfig = AppContext.getConfig().videoLinkRetrievalUrl;
                        String sdkKey = AppContext.deploymentKey;
                        TestControl.setInterrupted(false);
                        TestControl.activeSession = null;
                        TestControl.setVideoActive(context, Boolean.FALSE);
                        TestExecutor executor = new TestExecutor();
                        CellInfoSnapshot result = executor.runVideoTest(context, config, videoServerConfig, sdkKey, onWifi);

                        // A null result, or a stop during the run, discards the test without an
                        // end record.
                        if ((result == null) || (TestControl.stopRequested.get()))
                        {
                            AppLog.logDebug("TNAT_SDK_ActiveMeasurements", "Video END DROPPED - On SDK STOP/EXPORT");
                        }
                        else
                        {
                            long endTime = System.currentTimeMillis();

                            // The end record uses the current connectionId, which may differ from
                            // sessionId if the connection changed during the test.
                            AutomatedCollection.insertPassiveTest(endTime, true, TestTrigger.VideoEnd, AppContext.connectionId, null);
                            int endQosId = AppContext.videoEndQosId;
                            // An unchanged QoS id means no new end record was registered, so the
                            // result is only logged, not stored.
                            if (endQosId == startQosId)
                            {
                                AppLog.logDetail("TNAT_SDK_ActiveMeasurements", "Incorrect QOS IDs.", result.debugInfo);
                            }
                            else
                            {
                                long endQosTime = AppContext.videoEndTime;
                                // On a time mismatch the result is still stored, but its end id is
                                // set to -32768 and so is not linked to a QoS row.
                                if (TUUtilityFunctions.toSecondsRounded(endTime) != endQosTime)
                                {
                                    AppLog.logDebug("TNAT_SDK_ActiveMeasurements", "V TEST: QOS END NOT INSERTED TIMESTAMP MISMATCH: " + startTime + ", " + startQosTime);
                                    endQosId = -32768;
                                }
                                result.startQosId = startQosId;
                                result.endQosId = endQosId;
                                result.startTimestamp = startQosTime;
                                result.endTimestamp = TUUtilityFunctions.toSecondsRounded(endTime);

                                result.cellQuota = AppContext.getConfig().videoMonthlyCellularQuota;
                                result.wifiQuota = AppContext.getConfig().videoMonthlyWifiQuota;
                                // Remaining quota is the monthly quota minus the usage stored so
                                // far, computed for both cellular and Wi-Fi whichever network the
                                // test used.
                                result.cellQuotaRemaining = (AppContext.getConfig().videoMonthlyCellularQuota - MonthlyQuotaStore.getUsage(AppContext.context, "CurrentMonthlyCellUsageVIDEO"));
                                result.wifiQuotaRemaining = (AppContext.getConfig().videoMonthlyWifiQuota - MonthlyQuotaStore.getUsage(AppContext.context, "w_limit_1"));
                                long quotaStart = MonthlyQuotaStore.getStartTime(AppContext.context, "MonthlyCellQuotaVidStartTime");
                                // Converts the millisecond start to seconds truncated to whole
                                // minutes. Example: 1,234,567 ms gives 20 minutes, stored as 1200.
                                result.quotaPeriodStart = (quotaStart / 60000L * 60L);

                                InsertDataHelper.executeAsync(new VideoResultInsertTask(result));
                            }
                        }
                    }
                }
                catch (Exception exception)
                {
                    AppLog.logError("TNAT_SDK_ActiveMeasurements", "V Test Exception.", exception);
                }
            }
        }
    }
}
