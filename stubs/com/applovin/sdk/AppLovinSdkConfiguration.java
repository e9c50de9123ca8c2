// Stand-in for the AppLovin MAX SDK (not served here): the configuration handed to the
// initialisation listener.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
    String getCountryCode();
}
