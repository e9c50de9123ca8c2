/*
 * Subclass of ProxyCollector with no behaviour of its own; it only gives location collection its
 * own type.
 */
package com.calldorado.lookup.location;

import com.calldorado.lookup.core.ProxyCollector;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Passes every location update on to the downstream collector.
 */
public final class LocationCollector extends ProxyCollector {
    public LocationCollector(FlowCollector downstream) {
        super(downstream);
    }
}
