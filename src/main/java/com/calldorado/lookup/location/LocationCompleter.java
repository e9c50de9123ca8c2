/*
 * Consumer that completes a deferred with the first location it receives.
 */
package com.calldorado.lookup.location;

import android.location.Location;

import java.util.function.Consumer;

import kotlinx.coroutines.CompletableDeferred;

public final class LocationCompleter implements Consumer {
    public final CompletableDeferred deferred;

    public LocationCompleter(CompletableDeferred completableDeferred) {
        this.deferred = completableDeferred;
    }

    @Override
    public final void accept(Object obj) {
        // Later calls return false and leave the first value in place; an argument that is not a
        // Location throws ClassCastException.
        this.deferred.complete((Location) obj);
    }
}
