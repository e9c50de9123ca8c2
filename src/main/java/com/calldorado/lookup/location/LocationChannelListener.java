/*
 * LocationListener that pushes every location update into a producer's channel; the provider and
 * status callbacks do nothing.
 */
package com.calldorado.lookup.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

public final class LocationChannelListener implements LocationListener {
    public final ProducerScope producerScope;

    public LocationChannelListener(ProducerScope producerScope) {
        this.producerScope = producerScope;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Blocks the callback thread until the channel takes the value. The returned result is
        // discarded, so an update that arrives after the channel closes is dropped.
        ChannelsKt.trySendBlocking(this.producerScope, location);
    }

    @Override
    public final void onProviderDisabled(String str) {
    }

    @Override
    public final void onProviderEnabled(String str) {
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
