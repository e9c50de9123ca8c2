package com.raltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.RecordingServer;

/** Behind the key check: the collector's QoS tests against a local test server, and its monthly quota. */
@RunWith(RobolectricTestRunner.class)
public class CollectorQosTest {
    private final RecordingServer server;

    public CollectorQosTest() throws Exception {
        server = new RecordingServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int downloads(RecordingServer server) {
        int count = 0;
        for (RecordingServer.Request request : server.requests()) {
            if (request.path.startsWith("/download")) {
                count++;
            }
        }
        return count;
    }

    /** Q1 (download kbit/s), Q4 (round trip ms), TQ13/TQ16 (throughput/response status) of the QoS row that has a throughput result. */
    private static double[] throughputRow() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            RunningCollector.settle();
            try (Cursor cursor = AppContext.database.rawQuery("SELECT Q1, Q4, TQ13, TQ16 FROM QoS WHERE TQ13 <> ?",
                    new String[]{String.valueOf(ErrorLevel.NOT_PERFORMED.getValue())})) {
                if (cursor.moveToFirst()) {
                    return new double[]{cursor.getDouble(0), cursor.getDouble(1), cursor.getInt(2), cursor.getInt(3)};
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void aQosRunMeasuresDownloadSpeedAndServerResponseAndAUsedUpQuotaSkipsTheNextRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder payload = new StringBuilder();
        for (int i = 0; i < 20000; i++) {
            payload.append("0123456789");
        }
        server.answer("/download", payload.toString());
        SdkPreferences.setPrefString(app, null, "DownloadURL", server.baseUrl() + "download");
        SdkPreferences.setPrefString(app, null, "UploadURL", server.baseUrl() + "upload");
        SdkPreferences.setPrefString(app, null, "ServerResponseURL", server.baseUrl() + "response");
        PreferenceStore.putBoolean(app, "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()", true);
        PreferenceStore.putBoolean(app, "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()", true);
        RunningCollector.start(app);

        RunningCollector.connectivityChange(app);

        double[] row = throughputRow();
        assertNotNull("no throughput result stored", row);
        assertEquals(ErrorLevel.COMPLETED.getValue(), (int) row[2]);
        assertTrue("download speed " + row[0], row[0] > 0);
        assertEquals(ErrorLevel.COMPLETED.getValue(), (int) row[3]);
        assertTrue("round trip " + row[1], row[1] > 0);

        int downloadsBefore = downloads(server);
        SdkPreferences.setPrefString(app, null, "CurrentMonthlyCellUsage", String.valueOf(AppContext.getConfig().monthlyCellularQuota));
        AutomatedCollection.runQosTestSync(true, false, System.currentTimeMillis(), TestTrigger.OnThroughputTimer);
        for (int i = 0; i < 30; i++) {
            RunningCollector.settle();
            Thread.sleep(100);
        }
        assertEquals(downloadsBefore, downloads(server));
    }
}
