/*
 * Receives a one-off location-availability result from a Play services task and stores it in
 * GoogleLocationService.availabilityState, 1 when location is available and 2 otherwise, then logs
 * the value at debug level.
 */
package com.raltatia;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.tasks.OnSuccessListener;

public final class AvailabilityListener implements OnSuccessListener {
    @Override
    public final void onSuccess(Object value) {
        LocationAvailability av = (LocationAvailability) value;
        GoogleLocationService.availabilityState = av.isLocationAvailable() ? 1 : 2;
        LogHelper.logIfEnabled(LogLevel.DEBUG.low, "TUGoogleLocationService",
                StringBuilderFactory.create("Location up to date = ").append(GoogleLocationService.availabilityState).toString(), null);
    }
}
