/*
 * Runs the collector's QoS measurement against a local RecordingServer. Two test servers are
 * configured, one near the collector's location fix and one far away, and the default config
 * addresses also point at the same server. The test expects a completed throughput row in the QoS
 * table and requests only to the near server. It then sets the monthly cellular usage equal to the
 * quota and expects a second run to make no download request.
 */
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

/** Behind the key check: the collector's QoS tests against the nearest configured test server (local), and its monthly quota. */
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

    /**
     * Counts the recorded requests whose path starts with pathPrefix. "/far/" therefore matches
     * every path on the far server.
     */
    private static int requests(RecordingServer server, String pathPrefix) {
        int count = 0;
        for (RecordingServer.Request request : server.requests()) {
            if (request.path.startsWith(pathPrefix)) {
                count++;
            }
        }
        return count;
    }

    /** Q1 (download kbit/s), Q4 (round trip ms), TQ13/TQ16 (throughput/response status) of the QoS row that has a throughput result. */
    private static double[] throughputRow() throws InterruptedException {
        // Polls up to 300 times with 100 ms sleeps, which is about 30 s plus settle time. Each
        // pass first lets background tasks finish so that the row has a chance to be written.
        for (int i = 0; i < 300; i++) {
            RunningCollector.settle();
            // Rows whose TQ13 equals the NOT_PERFORMED value are skipped, so only a row from a
            // throughput test that actually ran is returned.
            try (Cursor cursor = AppContext.database.rawQuery("SELECT Q1, Q4, TQ13, TQ16 FROM QoS WHERE TQ13 <> ?",
                    new String[]{String.valueOf(ErrorLevel.NOT_PERFORMED.getValue())})) {
                if (cursor.moveToFirst()) {
                    // TQ13 and TQ16 are read as ints and widened into the double array; the caller
                    // casts them back to int to compare them with the error levels.
                    return new double[]{cursor.getDouble(0), cursor.getDouble(1), cursor.getInt(2), cursor.getInt(3)};
                }
            }
            Thread.sleep(100);
        }
        // Returns null when no such row appears in time, which the caller reports as no stored
        // result.
        return null;
    }

    @Test
    public void aQosRunOnTheNearestServerMeasuresDownloadSpeedAndServerResponseAndAUsedUpQuotaSkipsTheNextRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder payload = new StringBuilder();
        // 20000 copies of a 10-character string give the near server a 200000-character download
        // body.
        for (int i = 0; i < 20000; i++) {
            payload.append("0123456789");
        }
        server.answer("/near/download", payload.toString());
        String base = server.baseUrl();
        // The default addresses point at /config/ paths on the same server, so any use of them
        // would be recorded; the test expects none.
        SdkPreferences.setPrefString(app, null, "DownloadURL", base + "config/download");
        SdkPreferences.setPrefString(app, null, "UploadURL", base + "config/upload");
        SdkPreferences.setPrefString(app, null, "ServerResponseURL", base + "config/response");
        // The configured test servers: the one nearest the device's fix (52.37, 4.89) is used.
        SdkPreferences.setPrefString(app, null, "QTServers", "{\"qtServers\":["
                + "{\"server\":\"" + base + "far/response\",\"downloadThroughput\":\"" + base + "far/download\","
                + "\"uploadThroughput\":\"" + base + "far/upload\",\"latitude\":-33.9,\"longitude\":151.2},"
                + "{\"server\":\"" + base + "near/response\",\"downloadThroughput\":\"" + base + "near/download\","
                + "\"uploadThroughput\":\"" + base + "near/upload\",\"latitude\":52.1,\"longitude\":4.3}]}");
        // Both flags are stored as true before start, so they are already in place when the
        // collector starts.
        PreferenceStore.putBoolean(app, "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()", true);
        PreferenceStore.putBoolean(app, "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()", true);
        RunningCollector.start(app);

        // The connectivity change is the step the test relies on to begin the QoS run whose row
        // throughputRow waits for.
        RunningCollector.connectivityChange(app);

        double[] row = throughputRow();
        assertNotNull("no throughput result stored", row);
        // The row's indices follow the SELECT order: 0 is Q1, 1 is Q4, 2 is TQ13 and 3 is TQ16.
        assertEquals(ErrorLevel.COMPLETED.getValue(), (int) row[2]);
        assertTrue("download speed " + row[0], row[0] > 0);
        assertEquals(ErrorLevel.COMPLETED.getValue(), (int) row[3]);
        assertTrue("round trip " + row[1], row[1] > 0);
        assertTrue(requests(server, "/near/response") > 0);
        // Neither the far server nor the default config addresses may have been contacted.
        assertEquals(0, requests(server, "/far/") + requests(server, "/config/"));

        // The download count before the second run is the baseline the final check compares
        // against.
        int downloadsBefore = requests(server, "/near/download");
        // Setting the current usage equal to monthlyCellularQuota leaves no quota, so the
        // following run must send no new download request.
        SdkPreferences.setPrefString(app, null, "CurrentMonthlyCellUsage", String.valueOf(AppContext.getConfig().monthlyCellularQuota));
        AutomatedCollection.runQosTestSync(true, false, System.currentTimeMillis(), TestTrigger.OnThroughputTimer);
        // Gives any background work 30 rounds of settling with 100 ms sleeps before the download
        // count is compared.
        for (int i = 0; i < 30; i++) {
            RunningCollector.settle();
            Thread.sleep(100);
        }
        assertEquals(downloadsBefore, requests(server, "/near/download"));
    }
}
