package com.raltatia;

import android.app.Application;
import android.os.Build;
import android.util.Log;

/**
 * The task SDK's one locator of shared parts, held in {@link #INSTANCE}; the host sets
 * {@link #application} before anything is asked of it.
 */
public class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    public Application application;
    private SecretsInitialiser secretsInitialiser;
    public ApiSecret apiSecret;
    private CollectorConfig collectorConfig;
    public AppVisibilityState appVisibilityState;

    public synchronized CollectorConfig getCollectorConfig() {
        if (collectorConfig == null || collectorConfig.consentStore.context != application) {
            collectorConfig = new CollectorConfig(application);
        }
        return collectorConfig;
    }

    public synchronized SecretsInitialiser getSecretsInitialiser() {
        if (secretsInitialiser == null) {
            ErrorReporter reporter = new ErrorReporter() {
                @Override
                public void reportError() {
                    Log.w("ServiceLocator", "secrets could not be unpacked");
                }
            };
            secretsInitialiser = new SecretsInitialiser(new CryptoHelper(), new SecretsConfig(reporter));
            secretsInitialiser.logger = reporter;
        }
        return secretsInitialiser;
    }

    /** Tasks go to the job scheduler where it takes transient extras (API 26), else to a started service. */
    public boolean isJobSchedulerAvailable() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
