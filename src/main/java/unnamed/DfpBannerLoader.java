/*
 * Ad Manager banner loader. onRelease builds the AdManagerAdView, picks its unit id and sizes from
 * the profile, records the profile's width and height, and posts an AdLoadRunnable to the main
 * thread. startLoad builds the request and calls loadAd. Exceptions thrown there are reported to
 * stats and the callback at most once per onRelease, tracked by failureReported.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.stats.StatsReceiver;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * Loads banner ads through Google Ad Manager (DFP).
 */
@SuppressWarnings("deprecation")
public class DfpBannerLoader extends DfpAdLoader {

    public AdManagerAdView adView;
    public final String logTag;

    public DfpBannerLoader(Context context, AdProfileModel adProfileModel) {
        super(context, adProfileModel, "dfp");
        logTag = "UU2";
        Logger2.debug("UU2", toString());
    }

    @Override
    public final void onRelease() {
        // A fresh view is created on every onRelease and replaces any earlier one.
        this.adView = new AdManagerAdView(context);
        this.adContainer = adView;

        // When profile.isTestMode(context) is true, the fixed unit id and MEDIUM_RECTANGLE are used
        // whatever profile.adSize says.
        if (profile.isTestMode(context)) {
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        } else {
            // A null unit id becomes an empty string.
            this.adView.setAdUnitId(this.profile.adUnitId == null ? "" : this.profile.adUnitId);
            if ("BANNER".equals(this.profile.adSize)) {
                this.adView.setAdSizes(AdSize.BANNER);
            } else {
                Logger2.debug(logTag, "adProfileModel.getAdsize() = " + this.profile.adSize);
                // Any value other than exactly "BANNER" goes through the comma-list parser. For
                // example, "MEDIUM_RECTANGLE,320:100" gives MEDIUM_RECTANGLE followed by a 320x100
                // size.
                this.adView.setAdSizes(stringListToAdSize(this.profile.adSize));
            }
        }

        // Width and height follow profile.adSize even in test mode, so a test profile with
        // "BANNER" records 320x50 while the view requests MEDIUM_RECTANGLE. Lists and
        // "width:height" strings record 0x0.
        if (profile.adSize.equals("MEDIUM_RECTANGLE")) {
            profile.width = 300;
            profile.height = 250;
        } else if (profile.adSize.equals("BANNER")) {
            profile.width = 320;
            profile.height = 50;
        } else {
            profile.width = 0;
            profile.height = 0;
        }

        // Reset so that a failure in the coming load can be reported again.
        failureReported = false;

        Handler mainLooper = new Handler(Looper.getMainLooper());
        mainLooper.post(new AdLoadRunnable(this));
    }

    @Override
    public final void startLoad(Context context) {
        AnalyticsLogger.log(context, "DFPLoader", "requestAd()", "start request");
        Logger2.debug(
                logTag,
                "requestAd  " + Thread.currentThread());

        // The factory's result is cast to AdManagerAdRequest.Builder, so for this profile and mode
        // 0 it must return that builder type.
        AdManagerAdRequest adRequest = ((AdManagerAdRequest.Builder) AdRequestFactory2
                .buildAdRequest(context, profile, 0)).build();

        try {
            // The config lookup sits inside the try, so an exception from it also takes the
            // failure path.
            if (CalldoradoApplication.getInstance(context).configs.getAdConfig().eventLoggingEnabled) {
                sendEvent(new AdEvent
                        ("dfp",
                                "ad_requested",
                                null,
                                null,
                                profile.adUnitId,
                                super.hashCode()));
            }

            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(logTag, "adFailed " + e.getMessage());
            // Blocks a second ad_failed stat and onAdFailed call until onRelease resets the flag.
            // When callback is null, nothing is reported.
            if (this.callback != null && !failureReported) {
                StatsReceiver.sendAdStat(context, this.profile, "ad_failed", "dfp",
                        profile == null ? "" : profile.adUnitId, this.profile.statsLabel);
                this.callback.onAdFailed(e.getMessage());
                failureReported = true;
            }

        }
    }

    /**
     * "MEDIUM_RECTANGLE" and "NATIVE_MEDRECT" give 250 and "BANNER" gives 50. Every other name
     * gives -1.
     */
    public static int heightForAdSize(String adSize) {
        switch (adSize) {
            case "MEDIUM_RECTANGLE":
            case "NATIVE_MEDRECT":
                return 250;

            case "BANNER":
                return 50;

            default:
                return -1;
        }
    }

    private AdSize[] stringListToAdSize(String adSize) {
        // "BANNER,300:250" splits into two entries and yields BANNER and then a 300x250 size, in
        // list order.
        String[] strings = adSize.split(",");
        AdSize[] adSizes = new AdSize[strings.length];
        int counter = 0;
        for (String s : strings) {
            Logger2.debug("rPX", s);
            adSizes[counter] = stringToAdSize(s);
            counter++;
        }
        return adSizes;
    }

    // Parses "width:height" or a named size; unknown names fall back to BANNER
    private AdSize stringToAdSize(String adSize) {

        AdSize returnValue;
        if (adSize.contains(":")) {
            String[] sizeValues = adSize.split(":");

            // "320:100" gives width 320 and height 100. A non-numeric part or surrounding spaces
            // make parseInt throw NumberFormatException, which this method does not catch.
            int adWidth = Integer.parseInt(sizeValues[0]);
            int adHeight = Integer.parseInt(sizeValues[1]);
            returnValue = new AdSize(adWidth, adHeight);
        } else {
            switch (adSize) {
                case "SMART_BANNER":
                    returnValue = AdSize.SMART_BANNER;
                    break;
                case "MEDIUM_RECTANGLE":
                    returnValue = AdSize.MEDIUM_RECTANGLE;
                    break;
                case "BANNER":
                default:
                    returnValue = AdSize.BANNER;
                    break;
            }
        }
        return returnValue;
    }

    @Override
    public final boolean isReady() {
        // True as soon as onRelease has created the view, whether or not an ad has loaded.
        return this.adView != null;
    }

    @Override
    public final String toString() {
        return "DFPLoader{" +
                "adSize='" + profile.adSize + '\'' +
                ", adUnitId='" + profile.adUnitId + '\'' +
                '}';
    }
}
