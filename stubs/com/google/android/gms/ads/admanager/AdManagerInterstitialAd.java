// Stand-in for Google Mobile Ads (play-services-ads, not served here): the Ad Manager interstitial.
// Every load answers, a moment later on the main thread as a network round trip would, with "no fill";
// no interstitial is ever delivered.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAd {

    static final long ANSWER_DELAY_MILLIS = 2000L;

    public static void load(Context context, String adUnitId, AdManagerAdRequest adRequest,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadCallback.onAdFailedToLoad(
                new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")),
                ANSWER_DELAY_MILLIS);
    }

    public abstract void show(Activity activity);
}
