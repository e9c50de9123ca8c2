/*
 * Builds a Google Mobile Ads request builder for one of two ad types. Type 0 gets an Ad Manager
 * builder with consent, location-keyword and custom-targeting extras. Type 1 gets a plain AdMob
 * builder with location keywords only, and any other type yields null. Both paths refresh the
 * location before reading the combined location token. Settings come from the application's ad and
 * consent configs, and the targeting pairs come from its ad callback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.stats.StatsReceiver;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public abstract class AdRequestFactory2 {

    /**
     * Returns a builder rather than a built request, so callers can still add to it before
     * building; it returns null when forType is neither 0 nor 1.
     */
    public static AdRequest.Builder buildAdRequest(Context context, AdProfileModel adProfile, int forType) {
        //if we need DFP
        if (forType == 0) {
            AdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();

            // When the advertisingON preference is false or absent, only a stat is sent; this
            // check does not change the request itself.
            if (!CalldoradoApplication.getInstance(context).configs.getAdConfig().prefs.getBoolean("advertisingON", false)) {
                StatsReceiver.sendAdStat(context, adProfile, "ad_dfp_npa_requested", adProfile.statsLabel);

            }
            // The npa extra is added only when a personalised-ads choice exists and that choice
            // denies personalisation; with no recorded choice, nothing is added.
            if (CalldoradoApplication.getInstance(context).configs.getConsentConfig().hasPersonalisedAdsChoice()) {
                if (!CalldoradoApplication.getInstance(context).configs.getConsentConfig().isPersonalisedAdsAllowed()) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }
            }

            LocationHelper2.refreshLocation(context);
            String locationToken = LocationHelper2.getAllInOneToken(context);
            // Set keywords
            if (!TextUtils.isEmpty(locationToken)) {
                // Splitting on commas turns a token such as a,b into two keywords; String.split
                // drops trailing empty pieces, so a token ending in a comma adds no empty keyword.
                for (String keyword : locationToken.split(",")) {
                    adRequestBuilder.addKeyword(keyword);
                }
            }
            // Always add targeting info
            Bundle extras = new Bundle();
            Hashtable<String, String> customTargetingInfo = new Hashtable<>();
            ArrayList<String> ctList = CalldoradoApplication.getInstance(context).getAdCallback().getCustomTargeting();
            if (ctList != null) {
                // The list holds alternating key and value entries
                Iterator<String> iterator = ctList.iterator();
                while (iterator.hasNext()) {
                    try {
                        // Each pass takes two items. With an odd count such as k1,v1,k2, the
                        // second next() throws, the error is reported, and the loop ends with only
                        // k1=v1 stored. Hashtable also throws on a null key or value, and a
                        // repeated key keeps its last value.
                        customTargetingInfo.put(iterator.next(), iterator.next());
                    } catch (Exception e) {
                        AnalyticsLogger.reportError(context, "getCustomTargeting()", e.toString());
                        e.printStackTrace();
                    }
                }
            }

            for (String key : customTargetingInfo.keySet()) {
                String retVal = null;
                try {
                    // Values are URL-encoded as UTF-8, so a value of a b becomes a+b; Java always
                    // supports UTF-8, so the catch is not expected to run.
                    retVal = URLEncoder.encode(customTargetingInfo.get(key), "UTF-8");
                    extras.putString(key, retVal);
                    Logger2.debug("rPX", key + "=" + retVal);
                } catch (UnsupportedEncodingException e) {
                    AnalyticsLogger.reportError(context, "setTargetingInfo()", e.toString());
                    e.printStackTrace();
                }
            }
            if (CalldoradoApplication.getInstance(context).configs.getConsentConfig().hasPersonalisedAdsChoice()
                    && !CalldoradoApplication.getInstance(context).configs.getConsentConfig().isPersonalisedAdsAllowed()) {
                // Keep the non-personalized flag, since this bundle replaces the earlier one.
                extras.putString("npa", "1");
            }
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            // Logs every extra, including npa when it was set just above.
            for (String key : extras.keySet()) {
                Logger2.debug("rPX", StringHelper.builderThree("Request extras bundle key: ", key, ", val: ").append(extras.getString(key)).toString());
            }

            return adRequestBuilder;
        } else if (forType == 1) {
            // AdMob request
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // No consent or targeting extras are added on this path, only location keywords.
            LocationHelper2.refreshLocation(context);
            String locationToken = LocationHelper2.getAllInOneToken(context);
            if (!TextUtils.isEmpty(locationToken)) {
                for (String keyword : locationToken.split(",")) {
                    adRequestBuilder.addKeyword(keyword);
                }
            }
            return adRequestBuilder;
        }
        Logger2.error("rPX", "No requester found!");
        return null;
    }

}
