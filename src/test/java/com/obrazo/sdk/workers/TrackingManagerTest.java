/*
 * Runs the app's network-metrics tracking under Robolectric against LocalMetricsServer, which
 * ServerSetApp puts in place before the app starts. The first test follows the whole path: init
 * with auth, start once the main screen has its remote config and consent, worker rounds that
 * upload coverage and data usage, a call that is recorded and sent, then "do not sell", which
 * cancels the scheduled work and stops call measurement. The second test checks that a row stored
 * while an upload is in flight survives it. The third checks that a start followed at once by a
 * stop schedules nothing.
 */
package com.obrazo.sdk.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestWorkerBuilder;

import com.calldorado.CalldoradoApplication;
import com.calldorado.optin.PreferencesManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.dao.CoverageMetricDao;
import com.obrazo.sdk.networking.beans.request.CellInfoMetric;
import com.obrazo.sdk.networking.beans.request.CoverageMetric;
import com.obrazo.sdk.utils.SharedCache;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import belterex.flashlight.calls.messages.StartedApp;
import belterex.flashlight.calls.messages.TestFlashApplication;
import localserver.LocalMetricsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The network-metrics partner as the app runs it: the app's start inits it, remote config
 * "obrazo_enable" with the host JSON flag and the location consent start tracking when the main
 * screen has its remote config; rounds and calls are measured and uploaded; the user's "do not sell"
 * stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackingManagerTest.ServerSetApp.class)
public class TrackingManagerTest {

    /**
     * The app, with the metrics server's setting pointed at the local replacement before its start
     * (FlashApplication.onCreate, final) reads it.
     */
    public static class ServerSetApp extends TestFlashApplication {
        /**
         * Static so that the application instance and the tests share one server. It starts on the
         * first read of the SDK's preferences and is cleared in tearDown, so each test's new
         * application starts its own.
         */
        static LocalMetricsServer server;

        @Override
        public SharedPreferences getSharedPreferences(String name, int mode) {
            SharedPreferences preferences = super.getSharedPreferences(name, mode);
            // The server must exist and the URL must be written before the caller reads base_url
            // from these same preferences.
            if ("obrazo_sdk".equals(name) && server == null) {
                try {
                    server = LocalMetricsServer.start(new File("stubs/localserver/metrics_settings.json"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                // commit() rather than apply(), so the caller that triggered this read already
                // sees the new value.
                preferences.edit().putString("base_url", server.url()).commit();
            }
            return preferences;
        }
    }

    @After
    public void tearDown() {
        ServerSetApp.server.stop();
        ServerSetApp.server = null;
    }

    /**
     * Asks for the unique work that MeasurementScheduler names; get() blocks on the returned
     * future.
     */
    private static List<WorkInfo> scheduled(Context context) throws Exception {
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork(MeasurementScheduler.WORK_NAME).get();
    }

    /**
     * The transmit counters are set to half of the receive counters, so the totals differ between
     * the two directions.
     */
    private static void setTraffic(int mobileBytes, int totalBytes) {
        ShadowTrafficStats.setMobileRxBytes(mobileBytes);
        ShadowTrafficStats.setMobileTxBytes(mobileBytes / 2);
        ShadowTrafficStats.setTotalRxBytes(totalBytes);
        ShadowTrafficStats.setTotalTxBytes(totalBytes / 2);
    }

    @Test
    public void theAppInitsAndStartsItThenRoundsAreMeasuredAndUploadedUntilDoNotSellStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalMetricsServer server = ServerSetApp.server;
        // Sets up every condition tracking needs: location permission, a fresh last-known fix, one
        // registered LTE cell (ci 1234, tac 56), the remote config flag, the host JSON flag and
        // the location consent.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.0);
        location.setLongitude(9.0);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setAllCellInfo(Collections.singletonList(
                CellInfoLteBuilder.newBuilder().setRegistered(true)
                        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(1234).setTac(56).build()).build()));
        FirebaseRemoteConfig.setServedValues(Collections.singletonMap("obrazo_enable", true));
        CalldoradoApplication.getInstance(app).configs.getHostAppConfig().hostAppData.add("{\"cr-enable\": true}");
        PreferencesManager.getInstance(app).prefs.edit().putBoolean("location_consent_given", true).commit();

        // The app's start already ran init; the first sign of it is the auth call carrying the
        // client key, waited for up to 30 s.
        assertNotNull(server.await("/api/v1/auth", "YOUR_OBRAZO_CLIENT_KEY", 30000));
        StartedApp.openMain();
        // Polls for up to 300 × 100 ms, about 30 s, because the start runs on a background thread
        // after the main screen opens.
        for (int i = 0; i < 300 && scheduled(app).isEmpty(); i++) Thread.sleep(100);
        assertTrue(!scheduled(app).get(0).getState().isFinished());
        assertNotNull(DatabaseHolder.database);

        // Two rounds of the scheduled work, off the main thread as WorkManager runs it: the first
        // stores the traffic counters, the second measures the traffic since.
        CollectConnectionMetricsWorker worker = TestWorkerBuilder.from(app, CollectConnectionMetricsWorker.class,
                Executors.newSingleThreadExecutor()).build();
        // Between the two rounds, mobile receive grows from 1 MiB to 3 MiB and total receive from
        // 2 MiB to 5 MiB.
        setTraffic(1 << 20, 2 << 20);
        Executors.newSingleThreadExecutor().submit(worker::doWork).get();
        setTraffic(3 << 20, 5 << 20);
        Executors.newSingleThreadExecutor().submit(worker::doWork).get();

        // The server takes only uploads that carry the token it made for the app's client key.
        assertNotNull(server.await("/api/v1/coverage", "\"cellId\":1234", 30000));
        assertNotNull(server.await("/api/v1/data-usage", "\"cellularReceivedUsage\"", 30000));
        // An accepted data-usage upload leaves that table empty; the DAO is read on a worker
        // thread, off the main looper.
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> DatabaseHolder.database.dataUsageMetricDao().getAll()).get().isEmpty());

        // A call as the system reports it: its cells are measured, and when it ends it is recorded and sent.
        StartedApp.phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        List<CellInfoMetric> cells = Collections.emptyList();
        for (int i = 0; i < 300 && cells.isEmpty(); i++) {
            Thread.sleep(100);
            cells = Executors.newSingleThreadExecutor().submit(() -> DatabaseHolder.database.cellInfoMetricDao().getAll()).get();
        }
        // The stored cell is the one the telephony shadow was given.
        assertEquals(1234, cells.get(0).cellId);
        StartedApp.phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        String call = null;
        for (int i = 0; i < 300 && call == null; i++) {
            // Each round idles the main looper so the call's end can be handled, then waits 100 ms
            // for the upload, for up to 300 rounds.
            shadowOf(Looper.getMainLooper()).idle();
            call = server.await("/api/v1/metrics", "\"callStartTime\"", 100);
        }
        assertNotNull(call);

        // "Do not sell" is set in the preference and also broadcast, as the opt-in flow announces
        // it; the tracking side reacts to the broadcast.
        PreferencesManager.getInstance(app).prefs.edit().putBoolean("sell_my_info_enabled", true).commit();
        app.sendBroadcast(new Intent("optin.action.ccpa.STATE_CHANGED").setPackage(app.getPackageName()).putExtra("ccpaState", true));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 300 && !scheduled(app).get(0).getState().isFinished(); i++) Thread.sleep(100);
        // Stopping cancels the unique work rather than merely leaving it idle.
        assertEquals(WorkInfo.State.CANCELLED, scheduled(app).get(0).getState());

        // Stopped, a call is measured no more.
        StartedApp.phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        StartedApp.phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        // Gives a second call about 5 s of main-looper turns to be sent; the count must still be
        // the single call from before.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(1, server.count("/api/v1/metrics", "\"callStartTime\""));
    }

    /**
     * Only the cell id in the JSON differs between rows, so the remaining row can be told apart.
     */
    private static CoverageMetric coverage(int cellId) {
        CoverageMetric metric = new CoverageMetric();
        metric.simMNC = "01";
        metric.cellInfoMetricsJSON = "[{\"cellId\":" + cellId + "}]";
        return metric;
    }

    @Test
    public void coverageStoredWhileItsUploadIsOutIsKeptForTheNextUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(ServerSetApp.server.await("/api/v1/auth", "YOUR_OBRAZO_CLIENT_KEY", 30000));
        // The uploader needs both the open database and the auth token that init stores.
        for (int i = 0; i < 300 && (DatabaseHolder.database == null || SharedCache.getInstance().getAuthToken() == null); i++) Thread.sleep(100);
        CoverageMetricDao dao = DatabaseHolder.database.coverageMetricDao();
        Executors.newSingleThreadExecutor().submit(() -> dao.insert(coverage(1))).get();

        // Runs inside the server's handling of the coverage upload, before it answers, as a
        // measurement stored in the meantime.
        ServerSetApp.server.whileUploadIsOut = () -> dao.insert(coverage(2));
        Executors.newSingleThreadExecutor().submit(() -> new CoverageUploader().uploadCoverage(app)).get();

        assertNotNull(ServerSetApp.server.await("/api/v1/coverage", "\"cellId\":1", 1000));
        List<CoverageMetric> left = Executors.newSingleThreadExecutor().submit(dao::getAll).get();
        // Only row 1 was sent and removed. Row 2, inserted while the upload was in flight, stays
        // for the next upload.
        assertEquals(1, left.size());
        assertEquals("[{\"cellId\":2}]", left.get(0).cellInfoMetricsJSON);
    }

    @Test
    public void trackingStoppedRightAfterItsStartSchedulesNoMeasurements() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits up to about 30 s for init to open the database.
        for (int i = 0; i < 300 && DatabaseHolder.database == null; i++) Thread.sleep(100);
        SDKRoomDatabase database = DatabaseHolder.database;
        assertNotNull(database);

        // Started while the database is not open yet, then stopped (the user's "do not sell")
        // before it opens.
        DatabaseHolder.database = null;
        TrackingManager.startTracking(app);
        TrackingManager.stopTracking(app);
        DatabaseHolder.database = database;
        // One second covers several of StartTask's 200 ms polls after the database is restored.
        Thread.sleep(1000);

        // Any work under the unique name must already be finished; no work at all also satisfies
        // the loop.
        for (WorkInfo work : scheduled(app)) {
            assertTrue(work.getState().isFinished());
        }
    }
}
