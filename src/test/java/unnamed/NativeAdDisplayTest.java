/*
 * Feeds a hand-built NativeAd straight to NativeAdDisplayCallback, with no network load, and
 * inspects the view it puts in the loader's container. With no advertiser, the sponsored label
 * must be hidden. A second ad delivered after the loader is destroyed must itself be destroyed
 * instead of shown, which leaves the container as it was.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calldorado.ad.data_models.AdProfileModel;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belterex.flashlight.calls.messages.R;

@RunWith(RobolectricTestRunner.class)
public class NativeAdDisplayTest {

    /** A delivered native ad with a headline and no advertiser (the network stand-ins never deliver one). */
    static class DeliveredAd extends NativeAd {
        /**
         * Set by destroy(), so the test can see whether the callback released an ad.
         */
        boolean destroyed;
        @Override public String getHeadline() { return "Headline"; }
        @Override public String getBody() { return "Body"; }
        @Override public String getCallToAction() { return "Install"; }
        @Override public String getAdvertiser() { return null; }
        @Override public String getStore() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public Image getIcon() { return null; }
        @Override public void destroy() { destroyed = true; }
        @Override public MediaContent getMediaContent() { return null; }
        @Override public ResponseInfo getResponseInfo() { return null; }
    }

    @Test
    public void loadedAdIsShownInTheLoadersContainerAndALateOneIsReleased() {
        Context context = RuntimeEnvironment.getApplication();
        NativeAdLoader loader = new NativeAdLoader(context, new AdProfileModel());

        new NativeAdDisplayCallback(loader).onNativeAdLoaded(new DeliveredAd());

        // The rendered template is the container's first child, and its title view holds the
        // headline.
        View shown = loader.adContainer().getChildAt(0);
        assertEquals("Headline", ((TextView) shown.findViewById(R.id.native_template_1_title_tv)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.native_template_1_sponsored_tv).getVisibility());
        DeliveredAd late = new DeliveredAd();
        // Destroying the loader first makes the next ad a late arrival.
        loader.destroy();
        new NativeAdDisplayCallback(loader).onNativeAdLoaded(late);
        assertTrue(late.destroyed);
        // Still one child: the late ad added nothing, and destroying the loader left the earlier
        // view in place.
        assertEquals(1, loader.adContainer().getChildCount());
    }
}
