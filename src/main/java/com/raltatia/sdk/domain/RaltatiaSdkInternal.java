/*
 * Wires the host application into the ServiceLocator singleton and stores the API secret unpacked
 * from the config key.
 */
package com.raltatia.sdk.domain;

import android.app.Application;
import android.content.Context;

import com.raltatia.SecretsInitialiser;
import com.raltatia.ServiceLocator;

/**
 * Starts the task SDK with the host's encoded config: the locator gets the application and the
 * secrets unpacked from the config.
 */
public final class RaltatiaSdkInternal {
    private RaltatiaSdkInternal() {
    }

    public static void initialise(Context context, String configKey) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        // Only the first caller's application is kept; later calls reuse it.
        if (locator.application == null) {
            locator.application = (Application) context.getApplicationContext();
        }
        // Secrets are unpacked on every call, so a second initialise overwrites apiSecret with the
        // result for the new key.
        SecretsInitialiser.InitialisedSecretsResult result = locator.getSecretsInitialiser().initialiseSecrets(configKey);
        locator.apiSecret = result.getApiSecret();
    }
}
