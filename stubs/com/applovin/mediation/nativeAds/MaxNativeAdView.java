// Stand-in for the AppLovin MAX SDK (not served here): the view of a native ad, inflated from
// the binder's layout.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {

    private TextView titleTextView;
    private TextView bodyTextView;

    public MaxNativeAdView(Context context) {
        super(context);
    }

    /**
     * Only the title and body views are bound; MAX also binds the binder's other views.
     */
    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
        titleTextView = findViewById(binder.titleTextViewId);
        bodyTextView = findViewById(binder.bodyTextViewId);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getBodyTextView() {
        return bodyTextView;
    }
}
