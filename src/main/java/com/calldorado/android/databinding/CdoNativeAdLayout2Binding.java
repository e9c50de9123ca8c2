/*
 * Typed access to the native ad layout's views. The constructor casts the root to NativeAdView and
 * looks up each child once by id, and bind wraps any view in a new instance.
 */
package com.calldorado.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import belterex.flashlight.calls.messages.R;

/**
 * Binding of the layout cdo_native_ad_layout_2 (the core's native ad), as data binding generates it.
 */
public class CdoNativeAdLayout2Binding extends ViewDataBinding {
    public final NativeAdView nativeTemplateRoot;
    public final View nativeTemplateTopSpaceView;
    public final TextView nativeTemplateDfpAttributionTv;
    public final TextView nativeTemplate1TitleTv;
    public final TextView nativeTemplate1SponsoredTv;
    public final MediaView nativeTemplate1Media;
    public final TextView nativeTemplate1BodyTv;
    public final Button nativeTemplate1CtaBtn;

    protected CdoNativeAdLayout2Binding(View root) {
        // No binding component and no observed fields, so nothing is bound again when data
        // changes.
        super(null, root, 0);
        // The root itself must be the NativeAdView; any other view throws ClassCastException here.
        nativeTemplateRoot = (NativeAdView) root;
        // findViewById gives null for an id the inflated layout lacks, so any child field can be
        // null.
        nativeTemplateTopSpaceView = root.findViewById(R.id.native_template_top_space_view);
        nativeTemplateDfpAttributionTv = root.findViewById(R.id.native_template_dfp_attribution_tv);
        nativeTemplate1TitleTv = root.findViewById(R.id.native_template_1_title_tv);
        nativeTemplate1SponsoredTv = root.findViewById(R.id.native_template_1_sponsored_tv);
        nativeTemplate1Media = root.findViewById(R.id.native_template_1_media);
        nativeTemplate1BodyTv = root.findViewById(R.id.native_template_1_body_tv);
        nativeTemplate1CtaBtn = root.findViewById(R.id.native_template_1_cta_btn);
    }

    public static CdoNativeAdLayout2Binding bind(View view) {
        // Builds a new binding on every call and repeats the lookups.
        return new CdoNativeAdLayout2Binding(view);
    }
}
