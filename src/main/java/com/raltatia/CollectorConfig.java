package com.raltatia;

import android.content.Context;

/** The collection settings of the task SDK: the consent and whether collection is switched on. */
public final class CollectorConfig {
    public final ConsentStore consentStore;
    public volatile boolean collectionEnabled;

    public CollectorConfig(Context context) {
        this.consentStore = new ConsentStore(context);
    }
}
