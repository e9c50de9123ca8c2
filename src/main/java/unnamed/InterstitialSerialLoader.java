package unnamed;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileList;
import com.calldorado.ad.data_models.AdProfileModel;

/**
 * Class designed to load a list of interstitial in serial order.
 * When an interstitial from a provider does not load, it will proceed with the next.
 * <p>
 * An interstitial is shown at most once.
 */
public class InterstitialSerialLoader {
    public final String zone;
    public final ResultCallback2 statusListener;
    public final Context context;
    public final AdCallback targeting;
    public AdProfileList adProfiles;
    public final CalldoradoApplication application;
    /**
     * Position in adProfiles of the profile being requested. It is never reset, so a later load
     * resumes from here.
     */
    public int index = 0;
    /**
     * Set both when a profile succeeds and when the list is exhausted. hasInterstitialResult is
     * set only on success.
     */
    public boolean finishedLoading = false;
    public boolean hasInterstitialResult = false;
    public AdModuleBase mCurrentInterstitial;

    @Override
    public final String toString() {
        return "InterstitialSerialLoader{" +
                "zone='" + zone + '\'' +
                ", interstitialStatusListener=" + statusListener +
                ", context=" + context +
                ", targeting=" + targeting +
                ", adProfileList=" + adProfiles +
                ", capp=" + application +
                ", index=" + index +
                ", finishedLoading=" + finishedLoading +
                ", hasInterstitialResult=" + hasInterstitialResult +
                ", mCurrentInterstitial=" + mCurrentInterstitial +
                '}';
    }

    public InterstitialSerialLoader(Context context, String zone,
                                    ResultCallback2 interstitialStatusListener) {
        this.context = context;
        this.zone = zone;
        this.statusListener = interstitialStatusListener;

        application = CalldoradoApplication.getInstance(context);
        targeting = application.getAdCallback();

        // If any step of this lookup is null, adProfiles stays null and loadInterstitial only
        // logs.
        if (application.getAdZones().getZone(zone) != null) {
            adProfiles = application.getAdZones().getZone(zone);
        } else {
            Logger2.error("bi7", "adProfileList is null");
        }
    }

    /**
     * Destroys the current interstitial.
     */
    public final void destroyCurrent() {
        if (mCurrentInterstitial != null) {
            mCurrentInterstitial.destroy();
        } else {
            Logger2.warn("bi7", "Cannot destroy current interstitial because it is null");
        }
    }

    /**
     * Requests the current profile on index position. If not successful, tries calling itself for
     * the next profile.
     */
    public final void requestCurrentProfile() {
        AdProfileModel adProfileModel;

        // index is at or past size when a request comes after the list was exhausted. tryNextProfile
        // then moves index further past the end and reports the stop.
        if (adProfiles == null || adProfiles.isEmpty() || index >= adProfiles.size()) {
            // Received an invalid/empty adprofile list or the list is at the end.
            tryNextProfile();
            Logger2.warn("bi7", "Trying next because list is null, empty or reached the end");
            return;
        }

        adProfileModel = adProfiles.get(index);


        // A profile is requested only when either check passes and fill is allowed. Only the fill case
        // records a status before moving on.
        if (adProfileModel.valid || adProfileModel.isTestMode(context)) {
            if (!adProfileModel.fillAllowed) {
                adProfileModel.status = "FAILED=Forced nofill";
                tryNextProfile();
                return;
            }

            Logger2.debug("bi7", "Adprofile is valid. Creating request");
            LoaderCallback loaderCallback = new LoaderCallback(InterstitialSerialLoader.this, adProfileModel);

            String provider = adProfileModel.provider;

            // Providers match case-insensitively. Any other provider leaves no interstitial, and
            // the next profile is tried.
            if ("dfp".equalsIgnoreCase(provider)) {
                mCurrentInterstitial = new DfpInterstitial(context, adProfileModel, loaderCallback);
            } else if ("facebook".equalsIgnoreCase(provider)) {
                mCurrentInterstitial =
                        new FacebookInterstitialAd(context, adProfileModel, loaderCallback);
            } else {
                mCurrentInterstitial = null;
            }

            if (mCurrentInterstitial != null) {
                if ("dfp".equals(adProfileModel.provider)) {
                    mCurrentInterstitial.callback = targeting;
                }
                Logger2.debug("bi7", "Valid provider " + adProfileModel.provider + ", requesting ad");
                // The outcome arrives through loaderCallback, which advances on failure or marks
                // loading finished on success.
                mCurrentInterstitial.load(context);
            } else {
                Logger2.debug("bi7", "mCurrentInterstitial == null, trying next");
                tryNextProfile();
            }
        } else {
            Logger2.error("bi7", "Adprofile is not valid. May be caused by the format of the AdUnit ID. Trying next in list");
            Logger2.error("bi7", adProfileModel + "");
            tryNextProfile();
        }
    }

    /**
     * Sets the eventlistener of the interstital to the listener from the interface
     */
    public final void setEventListener(final ResultCallback callback) {
        if (mCurrentInterstitial != null) {
            Logger2.debug("bi7", "Setting interface on interstitial ");
            // Only the current instance receives the listener. An interstitial created by a later
            // request does not, so call this after loading has settled.
            mCurrentInterstitial.adRequestHelper = callback;
        } else {
            Logger2.warn("bi7", "Cannot set interface on current interstitial because it is null");
        }
    }

    /**
     * Switches to the next profile in the list and tries requesting it.
     */
    public final void tryNextProfile() {
        Logger2.debug("bi7", "Trying next adprofile model on index${} " + index);
        // Synchronous failures recurse through requestCurrentProfile, so a run of failing profiles
        // nests one call pair per profile.
        index++;

        if (adProfiles != null && index < adProfiles.size()) {
            requestCurrentProfile();
        } else {
            // On exhaustion this reports onStop and a false result. finishedLoading is set even
            // though no ad loaded.
            finishedLoading = true;

            if (statusListener != null) {
                statusListener.onStop();
            }

            // Signal that no more interstitials can be loaded.
            if (targeting != null) {
                targeting.resultData = null;
                targeting.resultExtras = null;
                targeting.setResult(false);
            }
        }
    }


    public final boolean showInterstitial() {
        if (mCurrentInterstitial != null) {
            // released marks the ad as shown. It is set after show() whatever show() returns, so
            // each instance is shown at most once.
            if (mCurrentInterstitial.released) {
                Logger2.warn("bi7", "Not showing interstitial, already shown!");
            } else if (!mCurrentInterstitial.isExpired()) {
                boolean s = mCurrentInterstitial.show();
                mCurrentInterstitial.released = true;
                Logger2.debug("bi7", "Showing interstitial " + s);
                return s;
            } else {
                Logger2.warn("bi7", "The interstitial has expired! Requesting new.");
                // The reload starts at the current index, which after a success is the profile
                // that produced the expired ad. The caller still gets false.
                loadInterstitial();
            }
        } else {
            Logger2.warn("bi7", "Cannot show current interstitial because it is null");
        }
        return false;
    }

    public final void loadInterstitial() {
        final CalldoradoApplication capp = application;

        // Loading starts only when the list has entries and this check passes. The last branch
        // logs the check's value.
        if (adProfiles != null && !adProfiles.isEmpty() &&
                capp.configs.getAdConfig().isAdsEnabled()) {
            Logger2.debug("bi7", "loading, adProfileList size = " + adProfiles.size());
            requestCurrentProfile();
        } else if (adProfiles == null) {
            Logger2.error("bi7", "adProfileList is null");
        } else if (adProfiles.isEmpty()) {
            Logger2.error("bi7", "adProfileList is empty");
        } else {
            Logger2.warn("bi7", "Premium=" + capp.configs.getAdConfig().isAdsEnabled());
        }
    }

    /**
     * Gets the AdModuleBase if the interstitial has been loaded, otherwise returns null.
     */
    public final AdModuleBase getLoadedInterstitial() {
        // After a success or after exhaustion this returns the last attempt, or null. Check
        // hasInterstitialResult to tell them apart.
        if (finishedLoading) {
            return mCurrentInterstitial;
        } else {
            Logger2.warn("bi7", "Not done loading interstitial...");
        }
        return null;
    }
}
