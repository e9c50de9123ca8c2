package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calldorado.network.db.CustomReportingUtils;

import localserver.RecordingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomAdReportTest {

    @Test
    public void adEventReportIsSentToTheReportServerAndDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecordingServer server = new RecordingServer();
        try {
            context.getSharedPreferences(ReportSender.SETTINGS, Context.MODE_PRIVATE).edit()
                    .putString(ReportSender.SERVER_URL_KEY, server.baseUrl()).commit();
            ReportSender.reportApi = null;

            CustomReportingUtils.addReport(context, new AdEvent("dfp", "ad_failed", 3, "No fill.", "/1234/unit", 42, null));
            CustomReportingUtils.dispatch(context);

            RecordingServer.Request request = server.await("/v1", "ad_failed", 30000);
            assertNotNull(request);
            assertTrue(request.body, request.body.contains("\"app-id\":\"" + context.getPackageName() + "\""));
            long end = System.currentTimeMillis() + 30000;
            while (CustomReportingUtils.getPendingCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(0, CustomReportingUtils.getPendingCount());
        } finally {
            server.stop();
        }
    }
}
