// Stand-in for Google Mobile Ads (play-services-ads, not served here): one mediation adapter's response.
package com.google.android.gms.ads;

public abstract class AdapterResponseInfo {
    public abstract String getAdapterClassName();

    public abstract AdError getAdError();
}
