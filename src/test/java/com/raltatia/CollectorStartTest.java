/*
 * Opens the app's main entry and collects the service start intent it queues with the ACTION_START
 * action. It then runs that service command by hand and lets background work settle. The collector
 * must end refused: an error code containing 6757, no stored deployment key, the running flag
 * false and no database.
 */
package com.raltatia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.raltatia.sdk.framework.AnaSDKService;
import com.raltatia.sdk.framework.AnalyticsSDK;
import com.raltatia.sdk.framework.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import belterex.flashlight.calls.messages.StartedApp;

/** The legacy collector from the app's start: its key check refuses the app's key and it stays stopped. */
@RunWith(RobolectricTestRunner.class)
public class CollectorStartTest {

    /**
     * Drains Robolectric's queue of started-service intents and skips other actions. It retries
     * every 20 ms up to 250 times, about 5 s, so a start queued after the first check is still
     * found.
     */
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

    @Test
    public void theAppsKeyIsRefusedAndTheCollectorStaysStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.INSTANCE.application = app;
        StartedApp.openMain();
        Intent start = startedCollector(app);
        assertNotNull("the app did not start the collector's service", start);

        // Robolectric does not run started services by itself, so the intent is delivered by
        // building the service and calling startCommand with flags 0 and start id 1.
        Robolectric.buildService(AnaSDKService.class, start).create().startCommand(0, 1);
        // Lets the key check's background work and local broadcasts finish before the outcome is
        // read.
        RunningCollector.settle();

        assertTrue(DeploymentKeyChecker.getErrorCode(), DeploymentKeyChecker.getErrorCode().contains("6757"));
        assertNull(SdkPreferences.getDeploymentKey(app));
        assertFalse(ConfigFlags.running);
        assertNull(AppContext.database);
    }
}
