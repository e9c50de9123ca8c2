/*
 * Points the ad report server URL at a local recording server, stores one custom ad report and
 * sends the available reports. It then checks that the server saw the ad_failed event, that the
 * report ends DISPATCHED and that the report store is left empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calldorado.CalldoradoApplication;
import com.calldorado.network.db.CustomReportingList;
import com.calldorado.network.db.CustomReportingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import localserver.RecordingServer;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {

    @Test
    public void customAdReportIsSentAndDroppedOnceAccepted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecordingServer server = new RecordingServer();
        try {
            // The URL must be set before sendReport, or the request would not reach the local
            // server.
            CalldoradoApplication.getInstance(app).configs.getAdConfig().adReportServerUrl = server.baseUrl();
            CustomAdReport report = new CustomAdReport("clid-1", "1", "1.0",
                    new AdEvent("dfp", "ad_failed", 3, "No fill.", "/6499/example/interstitial", 1), 238, "app-1");
            CustomReportingUtils.addReport(report);
            CustomReportingList list = CustomReportingUtils.getAvailableReports();

            ReportSender.sendReport(new ReportResultHandler(app, list), app, list);

            // The assertion fails if await returns null, meaning no request on /v1 carrying the
            // quoted event name was recorded.
            assertNotNull(server.await("/v1", "\"ad_failed\"", 30000));
            // Polls at most 300 times, 100 ms apart (about 30 seconds). Each pass idles the main
            // looper so that handler callbacks posted there can run, and the loop stops as soon as
            // the report is DISPATCHED.
            for (int i = 0; i < 300 && report.availability != AdAvailability.DISPATCHED; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(AdAvailability.DISPATCHED, report.availability);
            assertTrue(CustomReportingUtils.getAvailableReports().isEmpty());
        } finally {
            // Runs in finally so the server stops even when an assertion fails.
            server.stop();
        }
    }
}
