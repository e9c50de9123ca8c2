// Stand-in for Google Mobile Ads (play-services-ads, not served here): the AdMob adapter class, used as a
// key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
