// Stand-in for the AppLovin MAX SDK (not served here): the native ad loader. Every load
// answers, a moment later on the main thread as a network round trip would, with "no fill".
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;

import java.util.HashMap;
import java.util.Map;

public class MaxNativeAdLoader {

    static final long ANSWER_DELAY_MILLIS = 2000L;

    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxNativeAdListener nativeAdListener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public MaxNativeAdLoader(String adUnitId, com.applovin.sdk.AppLovinSdk sdk, Context context) {
        this(adUnitId, context);
    }

    /**
     * Always returns false; MAX renders the ad into the view.
     */
    public boolean render(MaxNativeAdView adView, MaxAd ad) {
        return false;
    }

    public void setNativeAdListener(MaxNativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    /**
     * Always posts a NO_FILL failure after ANSWER_DELAY_MILLIS to the listener set before this
     * call, and does nothing without one.
     */
    public void loadAd() {
        final MaxNativeAdListener listener = nativeAdListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onNativeAdLoadFailed(adUnitId, new MaxError() {
            @Override
            public int getCode() {
                return MaxErrorCode.NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No fill";
            }
        }), ANSWER_DELAY_MILLIS);
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
    }
}
