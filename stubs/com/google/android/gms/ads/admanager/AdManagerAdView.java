// Stand-in for Google Mobile Ads (play-services-ads, not served here): the Ad Manager banner view.
// Like the AdView stand-in, every load answers "no fill"; it never shows an ad.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdManagerAdView extends AdView {

    private AdSize[] adSizes;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }
}
