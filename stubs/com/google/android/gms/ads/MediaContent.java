// Stand-in for Google Mobile Ads (play-services-ads, not served here): a native ad's media.
// No ad is ever delivered, so nothing hands one out.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
