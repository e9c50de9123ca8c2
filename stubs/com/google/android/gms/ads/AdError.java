// Stand-in for Google Mobile Ads (play-services-ads, not served here): an adapter's error.
package com.google.android.gms.ads;

public abstract class AdError {
    public abstract int getCode();

    public abstract String getMessage();
}
