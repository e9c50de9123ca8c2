/*
 * Requests fused location updates for the flash-free locations screen, hands the first fix to a
 * FreeLocationCallback, then stops listening.
 */
package belterex.flashlight.calls.messages.geofence;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import belterex.flashlight.calls.messages.presentation.flashfreelocations.ui.FlashFreeLocationsActivity;
import belterex.flashlight.calls.messages.presentation.flashfreelocations.ui.FreeLocationCallback;

public class LocationHelper {
    /**
     * Asks for balanced-power accuracy about every 30 seconds, accepts fixes as often as every 5
     * seconds and lets the provider batch them for up to 50 seconds; callbacks run on the main
     * looper.
     */
    public static void startLocationUpdates(FlashFreeLocationsActivity flashFreeLocationsActivity, final FreeLocationCallback freeLocationCallback) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(30 * 1000);
        locationRequest.setMaxWaitTime(50 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        final FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient((Context) flashFreeLocationsActivity);
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result, or one whose list is empty, delivers nothing and leaves updates
                // running, so onSuccess fires only when a result actually carries a location.
                if (locationResult == null) {
                    return;
                }
                // Only the first location is delivered, then updates stop
                for (Location location : locationResult.getLocations()) {
                    freeLocationCallback.onSuccess(location);
                    fusedLocationProviderClient.removeLocationUpdates(this);
                    break;
                }
            }
        }, Looper.getMainLooper());
    }
}
