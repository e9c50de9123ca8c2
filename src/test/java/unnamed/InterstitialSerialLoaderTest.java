package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.calldorado.CalldoradoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialSerialLoaderTest {

    @Test
    public void waterfallTriesEachNetworkOnceAndRecordsEachNoFill() {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        CalldoradoApplication.getInstance(app).configs.getAdConfig().adZonesJson =
                "[{\"zone\":\"interstitial\",\"profiles\":["
                        + "{\"provider\":\"dfp\",\"adUnitId\":\"/6499/example/interstitial\",\"statsLabel\":\"interstitial\"},"
                        + "{\"provider\":\"facebook\",\"adUnitId\":\"1234_5678\",\"statsLabel\":\"interstitial\"}]}]";
        boolean[] stopped = {false};
        InterstitialSerialLoader loader = new InterstitialSerialLoader(app, "interstitial", new ResultCallback2() {
            @Override public void onStart() { }
            @Override public void onStop() { stopped[0] = true; }
        });

        loader.loadInterstitial();
        ShadowLooper.idleMainLooper();

        assertTrue(stopped[0]);
        assertFalse(loader.hasInterstitialResult);
        assertEquals("Failed=No fill.", loader.adProfiles.get(0).status);
        assertEquals("Failed=No fill", loader.adProfiles.get(1).status);
        int failed = 0;
        for (StatModel event : StatsDatabase.getInstance(app).getEvents(-1)) {
            if (event.event.equals("ad_interstitial_failed")) failed++;
        }
        assertEquals(2, failed);
    }
}
