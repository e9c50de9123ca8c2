/*
 * Abstract base for DFP loaders. load and release are final and run under one lock, passing the
 * real work to the subclass hooks startLoad and onRelease. load either counts a request and starts
 * loading, or, when the profile disallows fill, pushes a forced no-fill error through adListener
 * so the normal failure path runs. broadcastAdEvent is the shared in-app broadcast that
 * DfpAdListener uses for its events.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.calldorado.ad.AdTargeting;
import com.calldorado.ad.data_models.AdProfileModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * DfpAdLoader — an AdLoader implementation for DFP ads.
 */
public abstract class DfpAdLoader extends com.calldorado.ad.BaseAdLoader {
    /**
     * Static, so it holds the value from the most recently constructed loader and is shared by all
     * instances and by DfpAdListener.
     */
    public static String placement;
    public long loadStartTime;

    /**
     * Serializes load, release and adContainer reads across threads.
     */
    public final Object lock = new Object();
    public ViewGroup adContainer;
    public boolean eventsSuppressed = false;
    public AdListener adListener;
    public boolean failureReported = false;

    public DfpAdLoader(Context context, AdProfileModel adProfile, String s) {
        super(context, adProfile);
        placement = s;
        this.placement = s;
    }

    public abstract void startLoad(Context paramContext);

    public abstract void onRelease();

    @Override
    public final void load(Context paramContext) {
        synchronized (lock) {
            if (profile.fillAllowed) {
                loadStartTime = System.currentTimeMillis();
                // counts DFP load requests in the waterfall stats
                SharedPreferences sharedPreferences = paramContext.getSharedPreferences("WATERFALL_STATS_PREF", 0);
                String key = AdTargeting.statKey(AdTargeting.Network.DFP, true, false);
                // Example: a stored count of 4 becomes 5. A missing key starts from 0, so the
                // first request stores 1.
                int count = sharedPreferences.getInt(key, 0) + 1;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(key, count);
                editor.apply();
                startLoad(paramContext);
            } else {
                if (adListener != null) {
                    // Nothing is reported if no listener has been set yet.
                    adListener.onAdFailedToLoad(new LoadAdError(99, "ERROR_CODE_FORCED_NO_FILL", "ERROR_CODE_FORCED_NO_FILL", null, null));
                }
            }
        }

    }

    @Override
    public final void release() {
        synchronized (lock) {
            onRelease();
        }
    }

    @Override
    public final ViewGroup adContainer() {
        ViewGroup viewGroup;
        synchronized (lock) {
            viewGroup = adContainer;
        }
        return viewGroup;
    }

    public static void broadcastAdEvent(DfpAdLoader adLoader, String adEvent) {
        Intent intent = new Intent();
        intent.setPackage(adLoader.context.getPackageName());
        // setPackage limits delivery to receivers in this app's own package.
        intent.setAction("com.sdk.event.ad");
        intent.putExtra("adEvent", adEvent);
        adLoader.context.sendBroadcast(intent);
    }
}
