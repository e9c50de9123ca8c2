/*
 * Builds a vertical column of headline, body and call-to-action views inside a NativeAdView, then
 * fills it from a loaded NativeAd. prepare must run before bind, because bind writes into the
 * views that prepare creates and would throw a NullPointerException on the still-null fields.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Builds the view of one Google native ad for DfpNativeAdLoader: headline, body and call to
 * action, registered with the NativeAdView so clicks reach the network.
 */
public class NativeAdViewBuilder {
    public final Context context;
    public final String placementId;
    /**
     * Null until prepare runs. Each prepare call replaces it with a new view, so a reference taken
     * earlier points to a view that bind no longer fills.
     */
    public NativeAdView adView;
    private TextView headline;
    private TextView body;
    private Button callToAction;

    public NativeAdViewBuilder(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Makes the empty ad view with its asset views. */
    public void prepare() {
        adView = new NativeAdView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headline = new TextView(context);
        body = new TextView(context);
        callToAction = new Button(context);
        column.addView(headline);
        column.addView(body);
        column.addView(callToAction);
        adView.addView(column);
        // Only the headline and the call to action are registered as asset views. The body is
        // added to the layout and filled, but never registered.
        adView.setHeadlineView(headline);
        adView.setCallToActionView(callToAction);
    }

    /** Fills the asset views from the ad and hands the ad to the view. */
    public void bind(NativeAd ad) {
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
        callToAction.setText(ad.getCallToAction());
        // Called after the texts are set, so the ad is handed to a view whose asset views already
        // show its content.
        adView.setNativeAd(ad);
    }
}
