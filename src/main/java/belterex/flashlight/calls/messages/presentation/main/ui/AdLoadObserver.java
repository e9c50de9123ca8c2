/*
 * Fills a screen's ad container with a native ad whenever the observed value changes, but the
 * emitted value itself is never read; the ad is pulled from the application's ad manager instead.
 * Mode 0 works on a MainActivity's adModel, infoText and adContainer, and any other mode on a
 * SettingsActivity's adModel, adLabel and adContainer, with the same steps in both. An ad is
 * fetched only while the stored model is null or NoAdAvailable, so once a real ad is stored, later
 * emissions change nothing, while a NoAdAvailable result lets the next emission try again. An
 * AppLovin model brings its own view, while a GAM native ad is bound into the inflated small GAM
 * template.
 */
package belterex.flashlight.calls.messages.presentation.main.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.pelririx.android.ads.model.ads.ApplovinNativeAdModel;
import com.pelririx.android.ads.model.ads.GamNativeAdModel;
import com.pelririx.android.ads.model.ads.NoAdAvailable;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import belterex.flashlight.calls.messages.FlashApplication;
import belterex.flashlight.calls.messages.databinding.AdGamTemplateSmallBinding;
import belterex.flashlight.calls.messages.presentation.settings.ui.SettingsActivity;

// Loads a native ad into the main screen (mode 0) or the settings screen (any other mode).
public final class AdLoadObserver implements Observer {

    public final int mode;

    public final AppCompatActivity activity;

    public AdLoadObserver(AppCompatActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public void onChanged(Object adState) {
        switch (mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) activity;
                // This check on the stored model is the only guard, so a model kept from an
                // earlier emission stops a second ad view from being added.
                if (mainActivity.adModel == null || mainActivity.adModel instanceof NoAdAvailable) {
                    mainActivity.adModel = FlashApplication.instance.getAdManager().getAd();

                    // An AppLovin model already carries its own view, so it is added as is; only a
                    // GAM model needs the template binding below.
                    if (mainActivity.adModel instanceof ApplovinNativeAdModel) {
                        mainActivity.infoText.setVisibility(View.GONE);
                        mainActivity.adContainer.addView(((ApplovinNativeAdModel) mainActivity.adModel).getView());
                    }


                    if (mainActivity.adModel instanceof GamNativeAdModel) {
                        mainActivity.infoText.setVisibility(View.GONE);

                        AdGamTemplateSmallBinding binding = AdGamTemplateSmallBinding.inflate(mainActivity.getLayoutInflater());

                        NativeAd nativeAd = ((GamNativeAdModel) mainActivity.adModel).getAd();

                        // Each asset view has to be registered on the NativeAdView before
                        // setNativeAd is called, so the Google Mobile Ads SDK can attach clicks
                        // and impressions to it.
                        NativeAdView adView = binding.root;

                        TextView callToAction = binding.callToAction;

                        adView.setCallToActionView(callToAction);

                        TextView headline = binding.headline;
                        adView.setHeadlineView(headline);

                        MediaView mediaView = adView.getMediaView();
                        adView.setMediaView(mediaView);

                        TextView body = binding.body;
                        body.setVisibility(View.VISIBLE);

                        // The body shows the advertiser if there is one, otherwise the store,
                        // otherwise nothing. For example, a store name with an empty advertiser
                        // registers body as the store view, while a non-empty advertiser wins
                        // whatever the store holds.
                        String advertiser = "";
                        if (TextUtils.isEmpty(nativeAd.getStore()) || !TextUtils.isEmpty(nativeAd.getAdvertiser())) {
                            if (TextUtils.isEmpty(nativeAd.getAdvertiser())) {
                                advertiser = "";
                            } else {
                                adView.setAdvertiserView(body);
                                advertiser = nativeAd.getAdvertiser();
                            }
                        } else {
                            adView.setStoreView(body);
                            advertiser = nativeAd.getStore();
                        }


                        headline.setText(nativeAd.getHeadline());
                        callToAction.setText(nativeAd.getCallToAction());

                        RatingBar ratingBar = binding.ratingBar;

                        // A missing or non-positive star rating keeps the text line. A rating such
                        // as 4.5 hides the body and shows the rating bar instead, so the
                        // advertiser or store text chosen above appears only when there is no
                        // rating.
                        if (nativeAd.getStarRating() == null || nativeAd.getStarRating() <= 0) {
                            body.setText(advertiser);
                            body.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                        } else {
                            body.setVisibility(View.GONE);
                            ratingBar.setVisibility(View.VISIBLE);
                            ratingBar.setRating(nativeAd.getStarRating().floatValue());
                            adView.setStarRatingView(ratingBar);
                        }

                        ImageView icon = binding.icon;

                        // Without an icon asset the icon view is hidden.
                        if (nativeAd.getIcon() != null) {
                            icon.setVisibility(View.VISIBLE);
                            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                        } else {
                            icon.setVisibility(View.GONE);
                        }

                        // setNativeAd comes after every view is registered and filled, so the SDK
                        // binds the ad to the finished layout.
                        adView.setNativeAd(nativeAd);


                        // The container is cleared before the template is added, so afterwards it
                        // holds only the GAM ad view.
                        mainActivity.adContainer.removeAllViews();
                        mainActivity.adContainer.addView(binding.getRoot());
                    }
                }
                break;
            }
            default: {
                SettingsActivity settingsActivity = (SettingsActivity) activity;
                // The settings branch matches the main branch except that adLabel is hidden
                // instead of infoText, so any change to the binding steps has to be made in both.
                if (settingsActivity.adModel == null || settingsActivity.adModel instanceof NoAdAvailable) {
                    settingsActivity.adModel = FlashApplication.instance.getAdManager().getAd();

                    if (settingsActivity.adModel instanceof ApplovinNativeAdModel) {
                        settingsActivity.adLabel.setVisibility(View.GONE);
                        settingsActivity.adContainer.addView(((ApplovinNativeAdModel) settingsActivity.adModel).getView());
                    }


                    if (settingsActivity.adModel instanceof GamNativeAdModel) {
                        settingsActivity.adLabel.setVisibility(View.GONE);

                        AdGamTemplateSmallBinding binding = AdGamTemplateSmallBinding.inflate(settingsActivity.getLayoutInflater());

                        NativeAd nativeAd = ((GamNativeAdModel) settingsActivity.adModel).getAd();

                        NativeAdView adView = binding.root;

                        TextView callToAction = binding.callToAction;

                        adView.setCallToActionView(callToAction);

                        TextView headline = binding.headline;
                        adView.setHeadlineView(headline);

                        MediaView mediaView = adView.getMediaView();
                        adView.setMediaView(mediaView);

                        TextView body = binding.body;
                        body.setVisibility(View.VISIBLE);

                        String advertiser = "";
                        // This is the same advertiser, then store, then empty choice as in the
                        // main branch.
                        if (TextUtils.isEmpty(nativeAd.getStore()) || !TextUtils.isEmpty(nativeAd.getAdvertiser())) {
                            if (TextUtils.isEmpty(nativeAd.getAdvertiser())) {
                                advertiser = "";
                            } else {
                                adView.setAdvertiserView(body);
                                advertiser = nativeAd.getAdvertiser();
                            }
                        } else {
                            adView.setStoreView(body);
                            advertiser = nativeAd.getStore();
                        }


                        headline.setText(nativeAd.getHeadline());
                        callToAction.setText(nativeAd.getCallToAction());

                        RatingBar ratingBar = binding.ratingBar;

                        // The rating rule is the same here: a null or zero rating shows the body
                        // text and hides the rating bar.
                        if (nativeAd.getStarRating() == null || nativeAd.getStarRating() <= 0) {
                            body.setText(advertiser);
                            body.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                        } else {
                            body.setVisibility(View.GONE);
                            ratingBar.setVisibility(View.VISIBLE);
                            ratingBar.setRating(nativeAd.getStarRating().floatValue());
                            adView.setStarRatingView(ratingBar);
                        }

                        ImageView icon = binding.icon;

                        if (nativeAd.getIcon() != null) {
                            icon.setVisibility(View.VISIBLE);
                            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                        } else {
                            icon.setVisibility(View.GONE);
                        }

                        adView.setNativeAd(nativeAd);


                        // As in the main branch, the template replaces whatever the container
                        // held.
                        settingsActivity.adContainer.removeAllViews();
                        settingsActivity.adContainer.addView(binding.getRoot());
                    }
                }
                break;

            }
        }
    }
}
