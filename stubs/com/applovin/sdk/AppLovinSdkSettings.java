// Stand-in for the AppLovin MAX SDK (not served here): the SDK settings.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }
}
