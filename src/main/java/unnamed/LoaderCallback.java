/*
 * Relays one profile's interstitial load outcome back to the serial loader and records it in that
 * profile's status.
 */
package unnamed;

import com.calldorado.ad.data_models.AdProfileModel;

class LoaderCallback implements ActionCallback2 {
    public final InterstitialSerialLoader loader;
    public final AdProfileModel adProfile;

    @Override
    public final void onSelected(final String reason) {
        // Advancing comes first and may issue the next request before this profile's failure
        // status is written.
        loader.tryNextProfile();
        adProfile.status = "Failed=" + reason;
    }

    @Override
    public final void onCancel() {
        Logger2.debug("bi7", "onSuccess loader");
        adProfile.status = "SUCCESS";
        // Marking loading finished lets getLoadedInterstitial return the current ad.
        loader.finishedLoading = true;
        loader.hasInterstitialResult = true;
            if (loader.statusListener != null) {
                loader.statusListener.onStart();
            }
    }

    public LoaderCallback(InterstitialSerialLoader interstitialSerialLoader,
                   AdProfileModel adProfileModel) {
        loader = interstitialSerialLoader;
        adProfile = adProfileModel;
    }
}
