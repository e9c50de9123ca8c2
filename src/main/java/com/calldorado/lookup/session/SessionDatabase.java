/*
 * Gives a session its two forwarding stores, one for entries and one for locations, each from its
 * own call.
 */
package com.calldorado.lookup.session;

import com.calldorado.lookup.network.ForwardingStore;

/**
 * The stores of a session's database (SessionComponent.database); the first commit names the
 * database's type nowhere, only these two calls.
 */
public interface SessionDatabase {
    ForwardingStore entryStore();

    ForwardingStore locationStore();
}
