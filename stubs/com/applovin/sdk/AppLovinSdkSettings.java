// Stand-in for the AppLovin MAX SDK (not served here): the SDK settings.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private boolean verboseLogging;
    private final java.util.Map<String, String> extraParameters = new java.util.HashMap<>();

    public AppLovinSdkSettings() {
    }

    public AppLovinSdkSettings(android.content.Context context) {
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public java.util.Map<String, String> getExtraParameters() {
        return extraParameters;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }
}
