/*
 * Starts and stops location tracking for the SDK. connect registers a local receiver for location
 * updates and copies interval, distance and priority settings from the SDK config onto the shared
 * GoogleLocationService. It then starts updates when location permission is present. disconnect
 * unregisters the receiver and stops and clears the service. deadline and registered are static,
 * so every caller acts on one process-wide registration.
 */
package com.raltatia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.common.GoogleApiAvailability;
import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

public final class LocationManager2 {
    /**
     * Reset only when connect registers the receiver anew, so calling connect again while
     * registered does not restart the grace period.
     */
    public static long deadline;
    /**
     * Prevents a second registration of the receiver; disconnect clears it so that the next
     * connect registers again.
     */
    public static boolean registered;
    public static final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            AppLog.logVerbose("TNAT_LISTENER_Location", "new Location Received");
            // Updates arriving within the first ten seconds after registering are ignored
            if (System.currentTimeMillis() > deadline) {
                try {
                    // Each accepted update starts a test with trigger LocationChange. A failure is
                    // logged and the receiver stays registered.
                    AutomatedCollection.startQosTest(TestTrigger.LocationChange, 0L);
                } catch (Exception e) {
                    AppLog.logError("TNAT_LISTENER_Location", "NEW Location Received Error.", e);
                }
            }
        }
    };

    /**
     * backgroundRequest selects the background update interval and the background maximum interval
     * instead of the foreground ones.
     */
    public static void connect(boolean backgroundRequest) {
        AppLog.logVerbose("TNAT_LISTENER_Location", "connect To Location Services ");
        // While the background location restriction is active, the last stale location is loaded
        // and everything is torn down instead of connecting.
        if (ConfigFlags.isRestrictionActive(ConfigFlags.backgroundLocationRestriction)) {
            AppLog.logVerbose("TNAT_LISTENER_Location", "STOPPING LOCATION RECEIVER: BG LOCATION RESTRICTION");
            GoogleLocationService.loadStaleLocation();
            disconnect();
            return;
        }
        // For a foreground request, a restriction level of 3 resets availabilityState to 0.
        if (!backgroundRequest) {
            Object lock = GoogleLocationService.sharedLock;
            if (getRestrictionLevel() == 3) {
                GoogleLocationService.availabilityState = 0;
            }
        }
        if (!registered) {
            deadline = System.currentTimeMillis() + 10000L;
            IntentFilter filter = new IntentFilter("tusdk_10");
            LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(locationReceiver, filter);
            registered = true;
        }
        // Config times are in seconds and are converted to milliseconds, so a locationUpdateTime
        // of 60 gives 60000. The passive interval is the same for foreground and background
        // requests.
        long updateInterval = AppContext.getConfig().locationUpdateTime * 1000L;
        long fastestInterval = AppContext.getConfig().locationPassiveUpdateTime * 1000L;
        if (backgroundRequest) {
            updateInterval = AppContext.getConfig().locationBackgroundUpdateTime * 1000L;
        }
        AppLog.logDebug("TNAT_LISTENER_Location", "Init GooglePlayServ - BG:" + backgroundRequest + ",A:" + updateInterval + ", P:" + fastestInterval);
        // A service is created here when disconnect or startup has left none.
        if (AppContext.locationService == null) {
            AppContext.locationService = new GoogleLocationService<>();
        }
        GoogleLocationService service = AppContext.locationService;
        if (service != null) {
            Context context = AppContext.context;
            long smallestDisplacement = AppContext.getConfig().locationUpdateDistance;
            LocationPriority locationPriority = AppContext.getConfig().locationRequestType;
            LocationRequestPriority priority;
            // Maps the config priority to the request priority by name;
            // PRIORITY_BALANCED_POWER_ACCURACY and any other unmatched value fall to balanced.
            switch (locationPriority) {
                case PRIORITY_HIGH_ACCURACY:
                    priority = LocationRequestPriority.PRIORITY_HIGH_ACCURACY;
                    break;
                case PRIORITY_LOW_POWER:
                    priority = LocationRequestPriority.PRIORITY_LOW_POWER;
                    break;
                case PRIORITY_NO_POWER:
                    priority = LocationRequestPriority.PRIORITY_NO_POWER;
                    break;
                default:
                    priority = LocationRequestPriority.PRIORITY_BALANCED_POWER_ACCURACY;
                    break;
            }
            boolean useLongInterval = AppContext.getConfig().useLongLocationInterval;
            int maxIntervalSeconds = backgroundRequest ? AppContext.getConfig().backgroundLocationMaxInterval : AppContext.getConfig().foregroundLocationMaxInterval;
            // These flags are set before any check that can return, so they keep these values even
            // when the permission check below returns early.
            GoogleLocationService.connecting = true;
            GoogleLocationService.stopped = false;
            try {
                service.context = context;
                // Existing updates are stopped before new settings are applied, so reconnecting
                // replaces the previous request instead of adding a second one.
                if (service.fusedClient != null || service.apiClient != null) {
                    service.stopUpdates();
                }
                service.fastestInterval = fastestInterval;
                service.updateInterval = updateInterval;
                service.smallestDisplacement = smallestDisplacement;
                service.priority = priority;
                service.useLongInterval = useLongInterval;
                service.maxIntervalSeconds = maxIntervalSeconds;
                // Without location permission only the stale location is loaded. The client is not
                // connected, and the receiver registered above stays registered.
                if (!TUUtilityFunctions.hasLocationPermission(context)) {
                    LogHelper.logIfEnabled(LogLevel.INFO.high, "TUGoogleLocationService", "No Location permissions enabled.", null);
                    GoogleLocationService.loadStaleLocation();
                    return;
                }
                service.connectClient();
                // At or above this client library version code, updates start at once. Below it,
                // an unconnected api client is connected first; a connected one starts updates
                // only if updates were requested.
                if (GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE >= 11717000) {
                    service.startUpdates();
                } else if (!GoogleLocationService.connected && service.apiClient != null) {
                    service.apiClient.connect();
                } else if (service.updatesRequested && service.apiClient != null) {
                    service.startUpdates();
                }
            } catch (Exception e) {
                LogHelper.logIfEnabled(LogLevel.ERROR.low, "TUGoogleLocationService", "Failed connect to Google Play Services", e);
            }
        }
    }

    /**
     * Each step checks its state first, so a second call does nothing further. Clearing
     * AppContext.locationService makes the next connect build a fresh service.
     */
    public static void disconnect() {
        AppLog.logVerbose("TNAT_LISTENER_Location", "Removing location services");
        if (registered && locationReceiver != null) {
            LocalBroadcastManager.getInstance(AppContext.context).unregisterReceiver(locationReceiver);
            registered = false;
        }
        GoogleLocationService service = AppContext.locationService;
        if (service != null) {
            service.stopUpdates();
            AppContext.locationService = null;
        }
    }

    /**
     * Formats the coordinates as [lat,lng,altitude,accuracy,verticalAccuracy].
     */
    public static String getStateSummary() {
        return "[" + GoogleLocationService.roundedLat + ',' + GoogleLocationService.roundedLng + ',' + GoogleLocationService.altitude + ',' + GoogleLocationService.accuracy + ',' + GoogleLocationService.verticalAccuracy + ']';
    }

    /**
     * Returns 3 when background location permission is required but not granted; otherwise returns
     * the service's availabilityState.
     */
    public static int getRestrictionLevel() {
        Object lock = GoogleLocationService.sharedLock;
        if (ConfigFlags.requiresBackgroundLocationPermission() && !TUUtilityFunctions.hasBackgroundLocation(AppContext.context)) {
            return 3;
        }
        return GoogleLocationService.availabilityState;
    }
}
