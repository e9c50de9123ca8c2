// Stand-in for the AppLovin MAX SDK (not served here): the assets of a native ad. The stand-in
// never delivers one.
package com.applovin.mediation.nativeAds;

import android.graphics.drawable.Drawable;

public abstract class MaxNativeAd {

    public abstract float getMediaContentAspectRatio();

    public abstract MaxNativeAdImage getMainImage();

    public abstract static class MaxNativeAdImage {
        public abstract Drawable getDrawable();
    }
}
