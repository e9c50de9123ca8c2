/*
 * Checks the ad waterfall run at app start. A zone configuration with two provider profiles is
 * placed in the ad config before the main screen opens. Each profile must be requested once and
 * fail once, and the failures must reach the local report server as an ad_failed report.
 */
package com.calldorado.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.AdConfig;
import com.calldorado.stats.StatsReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import belterex.flashlight.calls.messages.StartedApp;
import localserver.RecordingServer;

@RunWith(RobolectricTestRunner.class)
public class CoreAdLoadingTest {

    @Test
    public void appStartRunsTheZonesWaterfallAndSendsItsAdReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecordingServer server = new RecordingServer();
        try {
            // the zone config as the (outside) server would have delivered it
            AdConfig adConfig = CalldoradoApplication.getInstance(app).configs.getAdConfig();
            // Set before start, so ad reports go to the local server.
            adConfig.adReportServerUrl = server.baseUrl();
            // A single interstitial zone with two profiles. Both carry the statsLabel
            // interstitial, so both attempts are counted under the ad_interstitial event names.
            adConfig.adZonesJson = "[{\"zone\":\"interstitial\",\"profiles\":["
                    + "{\"provider\":\"dfp\",\"adUnitId\":\"/6499/example/interstitial\",\"statsLabel\":\"interstitial\"},"
                    + "{\"provider\":\"facebook\",\"adUnitId\":\"1234_5678\",\"statsLabel\":\"interstitial\"}]}]";

            StartedApp.openMain();
            // Five seconds of scheduler time lets both attempts run and fail.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            // each network of the zone tried once, each answering no fill
            assertEquals(2, Collections.frequency(StatsReceiver.queuedEvents, "ad_interstitial_requested"));
            assertEquals(2, Collections.frequency(StatsReceiver.queuedEvents, "ad_interstitial_failed"));
            // Waits up to 30000 ms for a recorded request matching /v1 with the quoted ad_failed
            // text. A null result fails the test.
            assertNotNull(server.await("/v1", "\"ad_failed\"", 30000));
        } finally {
            server.stop();
        }
    }
}
