package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.calldorado.ad.AdZones;
import com.calldorado.ad.data_models.AdProfileList;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.stats.StatsReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InterstitialWaterfallTest {

    @Test
    public void eachNetworkIsTriedOnceThenNoFillIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        AdProfileList profiles = new AdProfileList();
        profiles.add(new AdProfileModel("dfp", "/1234/aftercall_interstitial", "aftercall"));
        profiles.add(new AdProfileModel("facebook", "1234_5678", "aftercall"));
        AdZones.getInstance(context).setProfiles("aftercall", profiles);
        StatsReceiver.queuedEvents.clear();
        int[] stops = new int[1];

        InterstitialSerialLoader loader = new InterstitialSerialLoader(context, "aftercall", new ResultCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                stops[0]++;
            }
        });
        loader.loadInterstitial();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(1, stops[0]);
        assertTrue(loader.finishedLoading);
        assertEquals(false, loader.hasInterstitialResult);
        assertEquals("Failed=No fill.", profiles.get(0).status);
        assertEquals("Failed=No fill", profiles.get(1).status);
        assertEquals(2, Collections.frequency(StatsReceiver.queuedEvents, "ad_interstitial_requested"));
        assertEquals(2, Collections.frequency(StatsReceiver.queuedEvents, "ad_interstitial_failed"));
        assertEquals(false, AdCallback.getInstance().result);
        assertEquals(false, loader.getLoadedInterstitial().isLoaded());
    }
}
