// Stand-in for the AppLovin MAX SDK (not served here): the banner/MREC view. Every load answers,
// a moment later on the main thread as a network round trip would, with "no fill"; it never shows an ad.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Always posts a NO_FILL failure 2000 ms later to the listener set before this call, or does
     * nothing without one; MAX requests a real ad.
     */
    public void loadAd() {
        final MaxAdViewAdListener answerTo = listener;
        if (answerTo == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> answerTo.onAdLoadFailed(adUnitId, new MaxError() {
            @Override
            public int getCode() {
                return MaxErrorCode.NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No fill";
            }
        }), 2000L);
    }

    public void destroy() {
    }
}
