/*
 * Bundles two session-scoped objects: the entry store taken from the session database and the
 * session's config store. Both references are captured once in the constructor, so later
 * reassignment of the session's fields is not seen here.
 */
package com.calldorado.lookup.config.holder;

import com.calldorado.lookup.data.config.store.ConfigStore;
import com.calldorado.lookup.network.ForwardingStore;
import com.calldorado.lookup.session.SessionComponent;

public final class ConfigHolder {
   public final ForwardingStore store;
   public final ConfigStore config;

   public ConfigHolder(SessionComponent session) {
      super();
      ForwardingStore forwardingStore = session.database.entryStore();
      this.store = forwardingStore;
      this.config = session.configStore;
   }
}
