// Stand-in for the AppLovin MAX SDK (not served here): a loaded ad. The stand-in never
// delivers one.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    MaxAdFormat getFormat();

    double getRevenue();

    String getRevenuePrecision();

    MaxAdWaterfallInfo getWaterfall();

    com.applovin.mediation.nativeAds.MaxNativeAd getNativeAd();
}
