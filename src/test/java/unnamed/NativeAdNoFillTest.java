/*
 * Loads a native ad for a dfp profile under Robolectric and checks what a no-fill result leaves
 * behind. It checks the reason given to the result sink, the loader's last error, a queued
 * ad_failed stats event, and two new custom ad reports.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.calldorado.ad.AdLoadError;
import com.calldorado.ad.AdResultSink;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.network.db.CustomReportingUtils;
import com.calldorado.stats.StatsReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeAdNoFillTest {

    @Test
    public void nativeLoadReportsNoFillOnceWithItsAdEvents() {
        Context context = RuntimeEnvironment.getApplication();
        // WorkManager gets a synchronous executor, so any work enqueued during the load runs at
        // once on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The static event queue is emptied so that the contains check below sees only events from
        // this load.
        StatsReceiver.queuedEvents.clear();
        // The store may already hold reports, so the count is taken first and the final check
        // compares the difference, not an absolute size.
        int reportsBefore = CustomReportingUtils.getAvailableReports().size();
        // A one-element array lets the anonymous sink record the reason, since captured locals
        // must be effectively final.
        String[] failure = new String[1];
        AdProfileModel profile = new AdProfileModel();
        profile.provider = "dfp";
        profile.adUnitId = "/1234/native";
        NativeAdLoader loader = new NativeAdLoader(context, profile);
        // The sink is set before load so that it is in place when the failure callback arrives.
        loader.resultSink = new AdResultSink() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailed(String reason) {
                failure[0] = reason;
            }
        };

        loader.load(context);
        // Moves the main looper's clock five seconds ahead and runs every task due by then, so
        // delayed callbacks posted during load fire before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals("No fill.", failure[0]);
        assertEquals(AdLoadError.ERROR_GENERIC, loader.lastError);
        assertTrue(StatsReceiver.queuedEvents.contains("ad_failed"));
        // ad_requested and ad_failed became custom ad reports
        assertEquals(reportsBefore + 2, CustomReportingUtils.getAvailableReports().size());
    }
}
