/*
 * Runs the location-data partner through a real app start against a local recording server, from
 * switched on to switched off. The test first seeds the partner's settings, status and legacy
 * preference files, then opens the main screen. The partner must then flush the legacy queue,
 * report location status and consent, move and clear the legacy store, and attach its receiver. A
 * do-not-sell broadcast afterwards must send a denied consent and leave collection disabled and
 * the receiver detached.
 */
package com.elnezo.cuebiqsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.calldorado.CalldoradoApplication;
import com.calldorado.optin.PreferencesManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import belterex.flashlight.calls.messages.StartedApp;
import localserver.RecordingServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The location-data partner as the app runs it: remote config "cu_enabled", the host JSON flag and
 * the user's location consent switch it on when the main screen has its remote config; the user's
 * "do not sell" switches it off.
 */
@RunWith(RobolectricTestRunner.class)
public class ElnezoSDKTest {

    private RecordingServer server;
    private Application app;

    @After
    public void tearDown() {
        // Stops the local server after each test.
        server.stop();
    }

    private SharedPreferences status() {
        return app.getSharedPreferences("com.elnezo.cuebiqsdk.status", Context.MODE_PRIVATE);
    }

    /** Generous under load; every wait returns as soon as its event happens. */
    private static final long TIMEOUT = 30000;

    private void awaitStored(String key, String part) throws InterruptedException {
        // Polls every 50 ms for up to TIMEOUT / 50 = 600 rounds; String.valueOf turns a missing
        // value into the text null, so a missing key keeps the wait going instead of throwing.
        for (int i = 0; i < TIMEOUT / 50 && !String.valueOf(status().getString(key, null)).contains(part); i++) Thread.sleep(50);
        // The message shows what the key held when the wait ran out.
        assertTrue(key + " holds " + status().getString(key, null), String.valueOf(status().getString(key, null)).contains(part));
    }

    @Test
    public void theAppStartsItWithMigrationAndConsentAndDoNotSellStopsIt() throws Exception {
        server = new RecordingServer();
        app = RuntimeEnvironment.getApplication();
        // base_url is pointed at the local server before the app starts, so every request goes
        // there.
        app.getSharedPreferences("com.elnezo.cuebiqsdk.settings", Context.MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl()).commit();
        // Google Play services do not run under Robolectric: the advertising id read earlier is in the store.
        status().edit().putString("gaid", "Enabled:test-gaid").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SharedPreferences legacy = app.getSharedPreferences("com.elnezo.cuebiqsdk.legacy", Context.MODE_PRIVATE);
        // A legacy coverage value and one queued payload: the flush request must carry the
        // payload, and the coverage must reach the status store.
        legacy.edit().putString("coverage_status", "Covered")
                .putStringSet("queued_payloads", Collections.singleton("old-payload")).commit();
        FirebaseRemoteConfig.setServedValues(Collections.singletonMap("cu_enabled", true));
        CalldoradoApplication.getInstance(app).configs.getHostAppConfig().hostAppData.add("{\"cu-enable\": true}");
        PreferencesManager.getInstance(app).prefs.edit().putBoolean("location_consent_given", true).commit();

        StartedApp.openMain();

        RecordingServer.Request flush = server.await("v1/migration/flush", "old-payload", TIMEOUT);
        assertNotNull(flush);
        assertEquals("YOUR_ELNEZO_APP_KEY", flush.headers.get("x-beintoo-auth"));
        assertNotNull(server.await("v1/location-status", "AUTHORIZED", TIMEOUT));
        assertNotNull(server.await("v1/consent", "\"consentStatus\":\"GRANTED\"", TIMEOUT));
        awaitStored("regulationConsent", "GRANTED");
        awaitStored("coverage", "Covered");
        // The legacy file is expected to empty once migration is done, and it is polled like the
        // other steps.
        for (int i = 0; i < TIMEOUT / 50 && !legacy.getAll().isEmpty(); i++) Thread.sleep(50);
        assertTrue(legacy.getAll().isEmpty());
        awaitStored("receiverStatus", "Attached");

        // Written before the broadcast, so whatever handles the broadcast reads do-not-sell as on.
        PreferencesManager.getInstance(app).prefs.edit().putBoolean("sell_my_info_enabled", true).commit();
        app.sendBroadcast(new Intent("optin.action.ccpa.STATE_CHANGED").setPackage(app.getPackageName()).putExtra("ccpaState", true));
        // Runs the broadcast's delivery to registered receivers, queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(server.await("v1/consent", "\"consentStatus\":\"DENIED\"", TIMEOUT));
        awaitStored("regulationConsent", "DENIED");
        awaitStored("collectionStatus", "Disabled");
        awaitStored("receiverStatus", "Detached");
    }
}
