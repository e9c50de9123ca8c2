/*
 * Loads an AppLovin native ad under Robolectric and waits for the loader to report failure. It
 * then checks that the SDK was initialised, the reason is "No fill", an ad_failed stats event is
 * queued and exactly one custom report exists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
public class ApplovinNativeNoFillTest {

    @Test
    public void nativeLoadInitialisesTheSdkThenReportsNoFillWithItsAdEvent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One-element array so the anonymous sink can record the reason in a variable the test
        // reads afterwards.
        String[] failure = new String[1];
        AdProfileModel profile = new AdProfileModel();
        profile.provider = "applovin";
        profile.adUnitId = "abc123";
        ApplovinNativeAdLoader loader = new ApplovinNativeAdLoader(context, profile);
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
        // Runs up to 100 rounds, at most about 5 s of real sleep. Each sleep lets work off the
        // main thread progress, and idleFor advances the main looper by 500 ms of simulated time
        // so posted callbacks run. The loop stops once a reason arrives.
        for (int i = 0; i < 100 && failure[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        assertTrue(AppLovinHolder.sdk.isInitialized());
        assertEquals("No fill", failure[0]);
        assertTrue(StatsReceiver.queuedEvents.contains("ad_failed"));
        assertEquals(1, CustomReportingUtils.getAvailableReports().size());
    }
}
