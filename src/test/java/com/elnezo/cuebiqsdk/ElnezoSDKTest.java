package com.elnezo.cuebiqsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import localserver.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElnezoSDKTest {

    private RecordingServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.elnezo.cuebiqsdk.settings", Context.MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl()).commit();
        // Google Play services do not run under Robolectric: the advertising id read earlier is in the store.
        status().edit().putString("gaid", "Enabled:test-gaid").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SharedPreferences status() {
        return app.getSharedPreferences("com.elnezo.cuebiqsdk.status", Context.MODE_PRIVATE);
    }

    /** Generous under load; every wait returns as soon as its event happens. */
    private static final long TIMEOUT = 30000;

    private void awaitStored(String key, String part) throws InterruptedException {
        for (int i = 0; i < TIMEOUT / 50 && !String.valueOf(status().getString(key, null)).contains(part); i++) Thread.sleep(50);
        assertTrue(key + " holds " + status().getString(key, null), String.valueOf(status().getString(key, null)).contains(part));
    }

    @Test
    public void initializeMigratesThenConsentIsStoredAndSentBothWays() throws Exception {
        SharedPreferences legacy = app.getSharedPreferences("com.elnezo.cuebiqsdk.legacy", Context.MODE_PRIVATE);
        legacy.edit().putString("coverage_status", "Covered")
                .putStringSet("queued_payloads", Collections.singleton("old-payload")).commit();

        ElnezoSDK.initialize(app);
        ElnezoSDK.setDataCollectionEnabled(app, true);

        RecordingServer.Request flush = server.await("v1/migration/flush", "old-payload", TIMEOUT);
        assertNotNull(flush);
        assertEquals("YOUR_ELNEZO_APP_KEY", flush.headers.get("x-beintoo-auth"));
        assertNotNull(server.await("v1/location-status", "AUTHORIZED", TIMEOUT));
        assertNotNull(server.await("v1/consent", "\"consentStatus\":\"GRANTED\"", TIMEOUT));
        awaitStored("coverage", "Covered");
        for (int i = 0; i < TIMEOUT / 50 && !legacy.getAll().isEmpty(); i++) Thread.sleep(50);
        assertTrue(legacy.getAll().isEmpty());
        awaitStored("receiverStatus", "Attached");

        ElnezoSDK.setDataCollectionEnabled(app, false);

        assertNotNull(server.await("v1/consent", "\"consentStatus\":\"DENIED\"", TIMEOUT));
        awaitStored("collectionStatus", "Disabled");
        awaitStored("receiverStatus", "Detached");
    }
}
