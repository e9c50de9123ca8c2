/*
 * Creates a ConsentStore from the given context once, when the config is built, and exposes it as
 * its only setting.
 */
package com.raltatia;

import android.content.Context;

/** The collection settings of the task SDK: the consent. */
public final class CollectorConfig {
    public final ConsentStore consentStore;

    public CollectorConfig(Context context) {
        this.consentStore = new ConsentStore(context);
    }
}
