package com.obrazo.sdk.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.obrazo.sdk.database.DatabaseHolder;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.utils.SharedCache;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import localserver.RecordingServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
// A plain application: the host's start-up init (FlashApplication) would race this test's server setting.
@Config(application = Application.class)
public class TrackingManagerTest {

    private RecordingServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<WorkInfo> scheduled(Context context) throws Exception {
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork(MeasurementScheduler.WORK_NAME).get();
    }

    private static void setTraffic(int mobileBytes, int totalBytes) {
        ShadowTrafficStats.setMobileRxBytes(mobileBytes);
        ShadowTrafficStats.setMobileTxBytes(mobileBytes / 2);
        ShadowTrafficStats.setTotalRxBytes(totalBytes);
        ShadowTrafficStats.setTotalTxBytes(totalBytes / 2);
    }

    @Test
    public void initAuthorisesThenCoverageAndDataUsageAreMeasuredAndUploadedWhileTracking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        server = new RecordingServer();
        server.answer("/api/v1/auth", "token-1");
        server.answer("/api/v1/settings",
                "{\"backgroundCoverageSamplingInterval\":200,\"backgroundCoverageTimeout\":1,\"coverageMeasurement\":true,\"dataUsageBackgroundMeasurement\":true}");
        app.getSharedPreferences("obrazo_sdk", Context.MODE_PRIVATE).edit().putString("base_url", server.baseUrl()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.0);
        location.setLongitude(9.0);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setAllCellInfo(Collections.singletonList(
                CellInfoLteBuilder.newBuilder().setRegistered(true)
                        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(1234).setTac(56).build()).build()));

        TrackingManager.init(app, "client-key");

        RecordingServer.Request auth = server.await("/api/v1/auth", "client-key", 30000);
        assertNotNull(auth);
        assertNotNull(server.await("/api/v1/settings", "", 30000));
        for (int i = 0; i < 300 && SettingsManager.getInstance().getSettings() == null; i++) Thread.sleep(100);
        assertNotNull(DatabaseHolder.database);
        assertEquals("token-1", SharedCache.getInstance().getAuthToken());

        TrackingManager.startTracking(app);
        for (int i = 0; i < 300 && scheduled(app).isEmpty(); i++) Thread.sleep(100);
        // The test WorkManager may already be running the new periodic request.
        assertTrue(!scheduled(app).get(0).getState().isFinished());

        // Two rounds of the scheduled work, off the main thread as WorkManager runs it: the first
        // stores the traffic counters, the second measures the traffic since.
        CollectConnectionMetricsWorker worker = TestWorkerBuilder.from(app, CollectConnectionMetricsWorker.class,
                Executors.newSingleThreadExecutor()).build();
        setTraffic(1 << 20, 2 << 20);
        Executors.newSingleThreadExecutor().submit(worker::doWork).get();
        setTraffic(3 << 20, 5 << 20);
        Executors.newSingleThreadExecutor().submit(worker::doWork).get();

        RecordingServer.Request coverage = server.await("/api/v1/coverage", "\"cellId\":1234", 30000);
        assertNotNull(coverage);
        assertEquals("Bearer token-1", coverage.headers.get("authorization"));

        RecordingServer.Request usage = server.await("/api/v1/data-usage", "\"cellularReceivedUsage\"", 30000);
        assertNotNull(usage);
        assertEquals("Bearer token-1", usage.headers.get("authorization"));
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> DatabaseHolder.database.dataUsageMetricDao().getAll()).get().isEmpty());

        TrackingManager.stopTracking(app);
        assertEquals(WorkInfo.State.CANCELLED, scheduled(app).get(0).getState());
    }
}
