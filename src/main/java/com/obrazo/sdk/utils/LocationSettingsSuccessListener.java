package com.obrazo.sdk.utils;

import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Starts location updates once the settings check succeeds. Type 0 wraps the caller's callback in
 * PrimaryLocationCallback; any other value uses SecondaryLocationCallback.
 */
public final class LocationSettingsSuccessListener implements OnSuccessListener {

    public final int type;
    public final LocationHolder helper;
    public final LocationCallback callback;
    public final LocationRequest locationRequest;

    public LocationSettingsSuccessListener(LocationHolder helper, LocationCallback callback, LocationRequest locationRequest, int type) {
        this.type = type;
        this.helper = helper;
        this.callback = callback;
        this.locationRequest = locationRequest;
    }

    @Override
    public final void onSuccess(Object obj) {
        int type = this.type;
        LocationRequest locationRequest = this.locationRequest;
        LocationCallback callback = this.callback;
        LocationHolder helper = this.helper;

        switch (type) {
            case 0:
            {
                LocationSettingsResponse locationSettingsResponse = (LocationSettingsResponse) obj;
                // getClass() here only forces a null check, so a null helper throws before any
                // callback is built.
                helper.getClass();
                PrimaryLocationCallback locationCallback = new PrimaryLocationCallback(helper, callback);

                FusedLocationProviderClient client = helper.fusedLocationClient;
                // Without a fused client no updates are requested, and the wrapped callback never
                // fires.
                if (client != null) {
                    // Updates are delivered on the looper of the thread that runs this listener.
                    client.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                }
                return;
            }
            default:
            {
                LocationSettingsResponse locationSettingsResponse = (LocationSettingsResponse) obj;
                helper.getClass();
                SecondaryLocationCallback locationCallback = new SecondaryLocationCallback(helper, callback);

                FusedLocationProviderClient client = helper.fusedLocationClient;
                if (client != null) {
                    client.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                }
                return;
            }
        }
    }
}
