/*
 * Forwards the Location from a successful last-location task to the owning GoogleLocationService's
 * handleLocation, which returns early on a null location.
 */
package com.raltatia;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

public final class LastLocationListener implements OnSuccessListener {
    public final GoogleLocationService owner;

    public LastLocationListener(GoogleLocationService owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object value) {
        Location location = (Location) value;
        owner.handleLocation(location);
    }
}
