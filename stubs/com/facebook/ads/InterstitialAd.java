// Stand-in for Facebook Audience Network (not served here): the interstitial. Every load answers, a
// moment later on the main thread as a network round trip would, with "no fill"; no ad is ever delivered.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    static final long ANSWER_DELAY_MILLIS = 2000L;

    public interface InterstitialLoadAdConfig {
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            InterstitialAdListener adListener = listener;
            ListenerConfig config = () -> adListener;
            return config;
        }
    }

    private interface ListenerConfig extends InterstitialLoadAdConfig {
        InterstitialAdListener listener();
    }

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        InterstitialAdListener listener = ((ListenerConfig) config).listener();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onError(this,
                    new AdError(AdError.NO_FILL_ERROR_CODE, "No fill")), ANSWER_DELAY_MILLIS);
        }
    }

    public boolean isAdInvalidated() {
        return true;
    }

    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
    }
}
