/*
 * Bundles a session's database and its client config store, both fixed once by the constructor.
 * Being abstract, it is only built as a subclass, and that subclass is a LocationPrefs wherever
 * one is expected.
 */
package com.calldorado.lookup.session;

import com.calldorado.lookup.base.location.repository.prefs.LocationPrefs;
import com.calldorado.lookup.data.config.store.ConfigStore;

/**
 * The lookup's session as ConfigHolder and LocationChecker read it: its database's stores and the
 * client's config. LocationChecker takes it as its LocationPrefs. Nothing in the first commit
 * builds one.
 */
public abstract class SessionComponent extends LocationPrefs {
    public final SessionDatabase database;
    public final ConfigStore configStore;

    public SessionComponent(SessionDatabase database, ConfigStore configStore) {
        this.database = database;
        this.configStore = configStore;
    }
}
