/*
 * Builds a native ad view from a data-bound layout and puts it into the loader's container, unless
 * the loader has been destroyed. Each asset (headline, advertiser, body, call to action, media) is
 * set and registered with the native ad view, and colours come from the app's accent colour. The
 * ad is attached last, and the container's old views are removed just before the new layout is
 * added.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater

import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil

import belterex.flashlight.calls.messages.R
import com.calldorado.CalldoradoApplication
import com.calldorado.android.databinding.CdoNativeAdLayout2Binding
import com.calldorado.util.ViewUtil
import com.google.android.gms.ads.nativead.NativeAd

/**
 * NativeAdLoader's native ad callback: shows the loaded ad in the loader's container
 * (CallbackAdapter's onNativeAdLoaded for NativeAdLoader, moved here).
 */
class NativeAdDisplayCallback(@JvmField val target: Any?) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // The target must be a NativeAdLoader; any other value makes this cast throw
        // ClassCastException.
        val loader = target as NativeAdLoader
        // An ad that arrives after the loader is destroyed is released instead of being
        // attached.
        if (loader.destroyed) {
            nativeAd.destroy()
        } else {
            // Stored first because every asset below is read back through loader.nativeAd.
            loader.nativeAd = nativeAd
            val container = loader.container
            // The adapter name is only logged here; it is read again further down to decide on the
            // top spacer.
            val provider: String? =
                loader.nativeAd?.getResponseInfo()?.getMediationAdapterClassName()
            Logger2.debug(
                "BiddingAdLoader",
                "displayNativeAd: parent = " + container + ", native = " + nativeAd + ", provider = " + provider
            )
            // Inflated with no parent and without attaching, so the layout joins the container
            // only at the end, after every view is set.
            val binding = DataBindingUtil.inflate<CdoNativeAdLayout2Binding>(
                container.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                R.layout.cdo_native_ad_layout_2,
                null,
                false
            )
            val context = loader.context
            val application: CalldoradoApplication? = CalldoradoApplication.getInstance(context)
            // Example for the text colour chosen below: an opaque black accent has contrast 21
            // against white, giving white text, while a pale yellow accent stays under 1.5, giving
            // black text.
            val defaultColor: Int = -16777216
            // Falls back to opaque black when there is no application or accent colour.
            val accentColor: Int = application?.configs?.getColorConfig()?.getAccentColor() ?: defaultColor
            // Text is white when white contrasts with the accent by more than 1.5.
            // Otherwise it is opaque black.
            val textColor = if (ColorUtils.calculateContrast(-1, accentColor) > 1.5) -1 else -16777216
            // Each text is set before its view is registered with the native ad view, so the view
            // is bound while already showing its asset.
            binding.nativeTemplate1TitleTv.text = loader.nativeAd?.getHeadline()
            binding.nativeTemplateRoot.setHeadlineView(binding.nativeTemplate1TitleTv)
            val advertiser = loader.nativeAd?.getAdvertiser()
            // A null or empty advertiser hides the row and leaves its view unregistered.
            if (advertiser != null && advertiser.length > 0) {
                binding.nativeTemplate1SponsoredTv.text = loader.nativeAd?.getAdvertiser()
                binding.nativeTemplateRoot.setAdvertiserView(binding.nativeTemplate1SponsoredTv)
            } else {
                // 8 is View.GONE, so the empty advertiser row takes no space.
                binding.nativeTemplate1SponsoredTv.setVisibility(8)
            }
            binding.nativeTemplate1BodyTv.text = loader.nativeAd?.getBody()
            binding.nativeTemplateRoot.setBodyView(binding.nativeTemplate1BodyTv)
            binding.nativeTemplate1CtaBtn.text = loader.nativeAd?.getCallToAction()
            // The button text uses the same contrast colour as the attribution badge further down.
            binding.nativeTemplate1CtaBtn.setTextColor(textColor)
            val ctaButton = binding.nativeTemplate1CtaBtn
            // Pressed state: the accent colour with its channels darkened to 70 %
            val pressedColor = try {
                val maxChannel = 255
                // Example: accent 0xFF2196F3 gives red 33→23, green 150→105, blue 243→170,
                // and alpha is kept.
                val red: Int = Math.min(Math.round(Color.red(accentColor) * 0.7f), maxChannel)
                val green = Math.min(Math.round(Color.green(accentColor) * 0.7f), maxChannel)
                val blue = Math.min(Math.round(Color.blue(accentColor) * 0.7f), maxChannel)
                Color.argb(Color.alpha(accentColor), red, green, blue)
            } catch (e: Exception) {
                // If computing the colour throws, the button uses the plain accent, so pressing it
                // shows no change.
                accentColor
            }
            val background = StateListDrawable()
            background.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(pressedColor))
            // The empty state set is the fallback. StateListDrawable picks the first
            // match, so it must come after the pressed state.
            background.addState(IntArray(0), ColorDrawable(accentColor))
            ctaButton.setBackground(background)
            binding.nativeTemplateRoot.setCallToActionView(binding.nativeTemplate1CtaBtn)
            val mediaContent = loader.nativeAd?.getMediaContent()
            // The media view is registered only when the ad has media content.
            if (mediaContent != null) {
                // Without media content, the media view is neither filled nor registered.
                binding.nativeTemplate1Media.setMediaContent(mediaContent)
                binding.nativeTemplateRoot.setMediaView(binding.nativeTemplate1Media)
            }
            // The badge's own background is tinted to the accent, and its text takes the contrast
            // colour.
            ViewUtil.tint(
                binding.nativeTemplateDfpAttributionTv.getBackground(),
                accentColor
            )
            binding.nativeTemplateDfpAttributionTv.setTextColor(textColor)
            val adapterClassName: String? =
                loader.nativeAd?.getResponseInfo()?.getMediationAdapterClassName()
            // The top spacer is hidden when the AdMob adapter served the ad.
            if (adapterClassName == "com.google.ads.mediation.admob.AdMobAdapter") {
                Logger2.debug("BiddingAdLoader", "buildNativeLayout: DFP layout")
                binding.nativeTemplateTopSpaceView.setVisibility(8)
            }

            val ad = loader.nativeAd
            if (ad != null) {
                // This is called after all asset views are registered so they are bound to
                // this ad.
                binding.nativeTemplateRoot.setNativeAd(ad)
            }
            // Replaces whatever the container held before.
            container.removeAllViews()
            container.addView(binding.getRoot())
        }
    }
}
