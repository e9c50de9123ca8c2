// Stand-in for the AppLovin MAX SDK (not served here): one network's answer in a waterfall.
package com.applovin.mediation;

public interface MaxNetworkResponseInfo {
    long getLatencyMillis();
}
