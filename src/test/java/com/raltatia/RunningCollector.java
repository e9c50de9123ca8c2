/*
 * Test helper shared by the collector tests. start fills the shared state the collector reads: the
 * locator's application, granted permissions, AppContext.context and stored preferences. It then
 * runs the setup and start calls and feeds a location fix. Tests call start first, then drive the
 * collector with connectivityChange and settle, which drains background work between steps.
 */
package com.raltatia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Test support: the legacy collector begun behind its key check (which refuses every key the app
 * has), as a passed check would leave it: set up and started, with a location fix.
 */
public final class RunningCollector {

    /** Lets the collector's background tasks finish (a shut-down executor is made anew) and the local broadcasts arrive. */
    public static void settle() throws InterruptedException {
        // Runs three rounds, since a task finishing on the executor can post to the main looper
        // and a looper message can queue more executor work. Each round shuts down the current
        // executor, waits up to 20 s for it to end, then runs the main looper's pending messages.
        for (int i = 0; i < 3; i++) {
            ExecutorService executor = AppContext.getExecutor();
            executor.shutdown();
            executor.awaitTermination(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the collector (no key check) and gives it a location fix. */
    public static Application start(Application app) {
        ServiceLocator.INSTANCE.application = app;
        // The permissions are granted before anything starts, so location, phone-state and network
        // reads are not denied under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        AppContext.context = app;
        // A fixed http.agent system property, set before any request is made.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // set on every device
        // The host's settings the start reads, a held configuration, and the expiry a passed key check
        // stores (the check itself refuses every key the app has).
        app.getSharedPreferences("TUHostConfiguration", 0).edit().putString("tutDeploymentKeys", "host-listed").commit();
        SdkPreferences.setPrefString(app, SdkPreferences.getMultiSdkPrefsFileName(app), "com.default.dce", "true");
        // Expiries are stored in seconds: the current time in ms divided by 1000, plus 86400 s,
        // which is one day ahead.
        SdkPreferences.setPrefString(app, null, "LastDSCExpiryTime", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        SdkPreferences.setPrefString(app, null, "GetDKExpirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        // The setup call and the start call run only after all the preferences above are written.
        AutomatedCollection.setUpNatFoundation(app, false);
        AutomatedCollection.startNat(false);
        Location fix = new Location("fused");
        fix.setLatitude(52.37);
        fix.setLongitude(4.89);
        fix.setAccuracy(10f);
        // Both timestamps are set to now, so the fix is current by wall time and by elapsed
        // realtime alike.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix goes straight to the location service, so no location provider is involved.
        AppContext.locationService.handleLocation(fix);
        return app;
    }

    /** The system's connectivity broadcast for the active network, as a connection change sends it. */
    public static void connectivityChange(Application app) throws InterruptedException {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The intent carries whatever NetworkInfo is active now. A test changes the network by
        // updating the ConnectivityManager shadow before calling this.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity.getActiveNetworkInfo()));
        // Idles ReceiverHandler's looper so the messages queued on it are handled. settle then
        // drains the executor work and main-looper messages they caused.
        shadowOf(ReceiverHandler.instance.getLooper()).idle();
        settle();
    }
}
