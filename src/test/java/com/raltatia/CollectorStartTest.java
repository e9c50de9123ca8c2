package com.raltatia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.raltatia.sdk.framework.AnaSDKService;
import com.raltatia.sdk.framework.AnalyticsSDK;
import com.raltatia.sdk.framework.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import belterex.flashlight.calls.messages.genericoptin.ThirdParties;

/** The legacy collector from the app's partner start: its key check refuses; behind it, what it records. */
@RunWith(RobolectricTestRunner.class)
public class CollectorStartTest {

    private static Intent startedCollector(Application app) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (AnalyticsSDK.ACTION_START.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Lets the collector's background tasks finish (a shut-down executor is made anew) and the local broadcasts arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            ExecutorService executor = AppContext.getExecutor();
            executor.shutdown();
            executor.awaitTermination(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theAppsKeyIsRefusedAndTheCollectorStaysStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.INSTANCE.application = app;
        ThirdParties.runThirdParties(app, "test");
        Intent start = startedCollector(app);
        assertNotNull("the app did not start the collector's service", start);

        Robolectric.buildService(AnaSDKService.class, start).create().startCommand(0, 1);
        settle();

        assertTrue(DeploymentKeyChecker.getErrorCode(), DeploymentKeyChecker.getErrorCode().contains("6757"));
        assertNull(SdkPreferences.getDeploymentKey(app));
        assertFalse(ConfigFlags.running);
        assertNull(AppContext.database);
    }
}
