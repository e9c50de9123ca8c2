/*
 * Location callback that forwards each non-empty batch of locations into a producer's channel as
 * one collection.
 */
package com.calldorado.lookup.location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Collection;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.SendChannel;

public final class LocationResultCallback extends LocationCallback {
    public final ProducerScope producerScope;

    public LocationResultCallback(ProducerScope producerScope) {
        this.producerScope = producerScope;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        Collection locations = locationResult.getLocations();
        // Null and empty batches are skipped, so this callback never sends an empty collection.
        if (locations == null) return;
        if (!locations.isEmpty()) {
            // A ProducerScope is a SendChannel, so it goes straight to the send helper.
            SendChannel sendChannel = this.producerScope;

            // A failed send is passed on to the channel together with its cause
            ChannelSend.sendOrClose(sendChannel, locations);
        }
    }
}
