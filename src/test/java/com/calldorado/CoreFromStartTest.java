/*
 * Runs the SDK from a cold app start against a local recording server. In the first test, events
 * stored at start are held until a device id exists. They are then sent in one batch that carries
 * the id and empties the database. The test then walks from the host settings into the SDK
 * settings to open the EULA and trigger data deletion. The second test checks that a do-not-sell
 * broadcast is written to the host-app preferences, so a freshly loaded config sees it.
 */
package com.calldorado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.calldorado.configs.HostAppConfig;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.ui.settings.SettingsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.StartedApp;
import belterex.flashlight.calls.messages.genericoptin.DeleteUserDataCommunicator;
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;
import localserver.RecordingServer;
import unnamed.EulaDialog;
import unnamed.StatsDatabase;

@RunWith(RobolectricTestRunner.class)
public class CoreFromStartTest {

    @Test
    public void appStatsGoOutWithTheNewDeviceIdAndAdvancedOpensTheSdkSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A synchronous executor makes work enqueued by the SDK run on the enqueuing thread, so
        // its effects are visible as soon as the looper has been idled.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        RecordingServer server = new RecordingServer();
        try {
            // Set before the app starts, so any stats upload goes to the local server.
            CalldoradoApplication.getInstance(app).configs.getStatsConfig().statsServerUrl = server.baseUrl() + "stats";
            MainActivity main = StartedApp.openMain();
            // Right after start, two events are stored and nothing has been sent, since no device
            // id exists yet. The daily-active timestamp is already recorded.
            assertEquals(2, StatsDatabase.getInstance(app).getEvents(-1).size());
            assertTrue(server.requests().isEmpty());
            assertTrue(CalldoradoApplication.getInstance(app).configs.getDeviceConfig().latestDauReportedTimestamp > 0);

            // Calldorado.start announced this app with no device id; no sibling answers, so one is made.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            String deviceId = CalldoradoApplication.getInstance(app).configs.getDeviceConfig().getDeviceId();
            assertNotNull(deviceId);
            // Only the first request is read. It must carry the new id and the two queued events,
            // dau first and then session.
            JSONObject batch = new JSONObject(server.requests().get(0).body);
            assertEquals(deviceId, batch.getString("device_id"));
            assertEquals("app_dau", batch.getJSONArray("events").getJSONObject(0).getString("event"));
            assertEquals("app_session", batch.getJSONArray("events").getJSONObject(1).getString("event"));
            assertTrue(StatsDatabase.getInstance(app).getEvents(-1).isEmpty());

            belterex.flashlight.calls.messages.presentation.settings.ui.SettingsActivity appSettings = StartedApp.openFromDrawer(main,
                    R.id.settings, belterex.flashlight.calls.messages.presentation.settings.ui.SettingsActivity.class);
            appSettings.findViewById(R.id.advanced).performClick();
            // Robolectric records the started intent instead of launching it, so the SDK settings
            // screen is built from that intent here.
            Intent started = shadowOf(appSettings).getNextStartedActivity();
            SettingsActivity sdkSettings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
            sdkSettings.eulaItem.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof EulaDialog && dialog.isShowing());

            sdkSettings.deleteMyDataItem.performClick();
            // The delete action's broadcast is handled on the main looper, so the looper is idled
            // before the cleaner is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // FlashApplication's receiver handed over the host's cleaner
            assertTrue(CalldoradoApplication.getInstance(app).thirdPartyCleaner instanceof DeleteUserDataCommunicator);
        } finally {
            server.stop();
        }
    }

    @Test
    public void doNotSellChoiceOfTheHostAppOutlivesARestart() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the preference is in place before the broadcast is
        // handled.
        PreferencesManager.getInstance(app).prefs.edit().putBoolean("sell_my_info_enabled", true).commit();
        // setPackage keeps the broadcast inside this app, so only its own receivers handle it.
        app.sendBroadcast(new Intent("optin.action.ccpa.STATE_CHANGED").setPackage(app.getPackageName()).putExtra("ccpaState", true));
        shadowOf(Looper.getMainLooper()).idle();
        // a new process loads the host config from its preferences
        assertFalse(new HostAppConfig(app).ccpaSellAllowed);
    }
}
