/*
 * Receives Google Mobile Ads callbacks for one DfpAdLoader and passes each one on to the loader's
 * stats, broadcasts and result sink. It reads and writes the loader's shared flags.
 * eventsSuppressed is set on close and cleared on impression, so click, close and open reports
 * pause between a close and the next impression. failureReported lets only the first failure reach
 * the sink. When the ad config enables event logging, each callback also builds an AdEvent for the
 * loader.
 */
package unnamed;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdResultSet;
import com.calldorado.ad.AdTargeting;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.util.IntentUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

class DfpAdListener extends AdListener {
    /**
     * The loader whose context, profile, flags and sink every callback uses; it is set once in the
     * constructor.
     */
    public final DfpAdLoader owner;

    @Override
    public void onAdClicked() {
        // The click is registered with the ad targeting data and passed to the loader's callback
        // even when eventsSuppressed is set; only the stats and the broadcast below are gated.
        AdTargeting.registerAdClick(CalldoradoApplication.getInstance(owner.context));
        if (owner.callback != null) {
            owner.callback.onAdClicked();
        }

        if (!owner.eventsSuppressed) {
            Logger2.debug("A3Z", "onAdClicked  " + Thread.currentThread());
            owner.reportAdClick(owner.context, owner.profile, DfpAdLoader.placement, owner.profile == null ? "" : owner.profile.adUnitId, owner.profile.statsLabel);
            com.calldorado.ad.BaseAdLoader.logAdEvent(owner.context, "DFP");
            DfpAdLoader.broadcastAdEvent(owner, "onAdClicked");
        }

        if (CalldoradoApplication.getInstance(owner.context).configs.getAdConfig().eventLoggingEnabled) {
            AdEvent adEvent = new AdEvent(owner.placement, "ad_click", null, null, owner.profile.adUnitId, owner.hashCode());
            owner.sendEvent(adEvent);
        }
    }

    @Override
    public void onAdClosed() {
        if (!owner.eventsSuppressed) {
            Logger2.debug("A3Z", "onAdClosed  " + Thread.currentThread());
            StatsReceiver.sendAdStat(owner.context, owner.profile, "ad_closed", DfpAdLoader.placement, owner.profile == null ? "" : owner.profile.adUnitId, owner.profile.statsLabel);
            DfpAdLoader.broadcastAdEvent(owner, "onAdClosed");
        }
        // Set after the close report, so a second close, or clicks and opens before the next
        // impression, produce no stats or broadcasts.
        owner.eventsSuppressed = true;

        if (CalldoradoApplication.getInstance(owner.context).configs.getAdConfig().eventLoggingEnabled) {
            AdEvent adEvent = new AdEvent(owner.placement, "ad_closed", null, null, owner.profile.adUnitId, owner.hashCode());
            owner.sendEvent(adEvent);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Failure latency is the time in milliseconds since load recorded loadStartTime.
        AdTargeting.recordFailure(owner.context, AdTargeting.Network.DFP, (System.currentTimeMillis() - owner.loadStartTime));
        String errorString;
        switch (error.getCode()) {
            case AdRequest.ERROR_CODE_NO_FILL:
                errorString = "ERROR_CODE_NO_FILL";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorString = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorString = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorString = "ERROR_CODE_INVALID_REQUEST";
                break;
            // Code 99 is the forced no-fill that DfpAdLoader.load raises itself when the profile
            // does not allow fill.
            case 99:
                errorString = "ERROR_CODE_FORCED_NO_FILL";
                break;
            default:
                errorString = "DFP Error";
                break;
        }

        // Only a real no-fill maps to ERROR_NO_FILL. Every other code, including the forced 99,
        // takes the generic branch and adds a waterfall_nofill_error stat.
        if ("ERROR_CODE_NO_FILL".equals(errorString)) {
            owner.onError(com.calldorado.ad.AdLoadError.ERROR_NO_FILL);
        } else {
            owner.onError(com.calldorado.ad.AdLoadError.ERROR_GENERIC);
            StatsReceiver.sendAdStat(owner.context, owner.profile, "waterfall_nofill_error", owner.profile.statsLabel);

            List<AdResultSet.LoadedFrom> adapterList = new ArrayList<>();
            adapterList.add(AdResultSet.LoadedFrom.CARD_LIST);
            // The list holds only CARD_LIST, so the external event is sent for every other
            // loadedFrom value.
            if (!adapterList.contains(owner.profile.loadedFrom)) {
            IntentUtil.sendExternalEvent(owner.context, "waterfall_nofill_error", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, owner.profile == null ? "" : owner.profile.adUnitId, null);
            }
        }

        AnalyticsLogger.log(owner.context, "DFPLoader", "onAdFailedToLoad()", "Ad errorcode=" + errorString);
        Logger2.error("A3Z", "onAdFailed errorCode = " + errorString);
        // Guards against repeated failure callbacks: the ad_failed stat and onLoadFailed run once
        // per loader, while the logging and the broadcast still run every time.
        if (!owner.failureReported) {
            StatsReceiver.sendAdStat(owner.context, owner.profile, "ad_failed", DfpAdLoader.placement, owner.profile != null ? owner.profile.adUnitId : "", owner.profile.statsLabel);
            owner.resultSink.onLoadFailed(errorString);
            owner.failureReported = true;
        }
        // The broadcast string is the onAdFailedToLoad prefix followed by the SDK error message
        // and the mapped name, joined with #.
        DfpAdLoader.broadcastAdEvent(owner, "onAdFailedToLoad#" + error.getMessage() + "#" + errorString);

        if (CalldoradoApplication.getInstance(owner.context).configs.getAdConfig().eventLoggingEnabled) {
            // Unlike the other events, the failure event carries the raw error code and message.
            AdEvent adEvent = new AdEvent(owner.placement, "ad_failed", error.getCode(), error.getMessage(), owner.profile.adUnitId, owner.hashCode());
            owner.sendEvent(adEvent);
        }
    }

    @Override
    public void onAdImpression() {
        Logger2.debug("A3Z", "onAdImpression  " + Thread.currentThread() + owner.profile);
        DfpAdLoader.broadcastAdEvent(owner, "onAdImpression");
        List<AdResultSet.LoadedFrom> adapterList = new ArrayList<>();
        adapterList.add(AdResultSet.LoadedFrom.CARD_LIST);
        // This is the opposite test to the failure path: the impression stat is sent only when the
        // profile was loaded from CARD_LIST.
        if (adapterList.contains(owner.profile.loadedFrom)) {
            StatsReceiver.sendAdStat(owner.context, owner.profile, "ad_impression", DfpAdLoader.placement, owner.profile == null ? "" : owner.profile.adUnitId, owner.profile.statsLabel);
        }
        // Clearing the flag here re-enables click, close and open reporting for the ad now on
        // screen.
        owner.eventsSuppressed = false;

        if (CalldoradoApplication.getInstance(owner.context).configs.getAdConfig().eventLoggingEnabled) {
            AdEvent adEvent = new AdEvent(owner.placement, "ad_impression", null, null, owner.profile.adUnitId, owner.hashCode());
            owner.sendEvent(adEvent);
        }
    }

    @Override
    public void onAdLoaded() {
        long totalLoadTime = System.currentTimeMillis() - owner.loadStartTime;
        AdTargeting.recordSuccess(owner.context, AdTargeting.Network.DFP, totalLoadTime);

        AnalyticsLogger.log(owner.context, "DFPLoader", "onAdLoaded()", "Ad succes");
        Logger2.info("A3Z", "onAdLoaded  " + Thread.currentThread());
        StatsReceiver.sendAdStat(owner.context, owner.profile, "ad_loaded", DfpAdLoader.placement, owner.profile == null ? "" : owner.profile.adUnitId, owner.profile.statsLabel);

        // Success reaches the sink, and loaded is set, only when the loader already has an ad
        // container; otherwise only the stats and the broadcast record the load.
        if (owner.adContainer() != null) {
            owner.loaded = true;
            owner.resultSink.onLoadSuccess();
        }
        DfpAdLoader.broadcastAdEvent(owner, "onAdLoaded");

        if (CalldoradoApplication.getInstance(owner.context).configs.getAdConfig().eventLoggingEnabled) {
            AdEvent adEvent = new AdEvent(owner.placement, "ad_success", null, null, owner.profile.adUnitId, owner.hashCode());
            owner.sendEvent(adEvent);
        }
    }

    @Override
    public void onAdOpened() {
        // Uses the same gate as clicks, so an open after a close is not reported until a new
        // impression.
        if (!owner.eventsSuppressed) {
            AnalyticsLogger.log(owner.context, "DFPLoader", "onAdOpened()", "clicked on ad");
            Logger2.debug("A3Z", "onAdOpened  " + Thread.currentThread());
            DfpAdLoader.broadcastAdEvent(owner, "onAdOpened");
        }

        if (CalldoradoApplication.getInstance(owner.context).configs.getAdConfig().eventLoggingEnabled) {
            AdEvent adEvent = new AdEvent(owner.placement, "ad_opened", null, null, owner.profile.adUnitId, owner.hashCode());
            owner.sendEvent(adEvent);
        }
    }

    public DfpAdListener(DfpAdLoader adLoader) {
        owner = adLoader;
    }

}
