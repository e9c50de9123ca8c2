/*
 * Loads one native ad from Google Ad Manager for an ad profile and reports its lifecycle.
 * onRelease builds the AdLoader with its success listener and a DfpNativeAdListener, and it must
 * run before startLoad, which otherwise fails the callback because adLoader is null. A loaded ad
 * is bound into a NativeAdView that becomes adContainer and makes isReady true. Build and load
 * failures go through the failureReported flag, so the ad_failed stat and callback fire once per
 * build. Listener events send stats, local broadcasts and, when event logging is on, AdEvents.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.AdProfileModel;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.debug_dialog_items.DebugActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class DfpNativeAdLoader extends DfpAdLoader
{
	public final String tag = "qfx";
	public final String placementId;
	public AdLoader adLoader;
	public NativeAdView nativeAdView;
	/**
	 * Set by onAdClosed and cleared by onAdImpression; while it is set, clicks, opens and repeat
	 * closes skip most of their reporting.
	 */
	public boolean adClosed = false;

	public DfpNativeAdLoader( Context context, AdProfileModel profile )
	{
		super( context, profile, "dfpnative" );
		Logger2.debug( tag, "dfp native constructor" );
		placementId = profile.placementId;
		// providerName labels the AdEvents sent from the listener, while the events sent directly
		// by this class use "dfpnative".
		providerName = "DFP";
	}

	@Override
	public final void onRelease()
	{
		String adUnitToUse;
		// Test mode swaps in a fixed test ad unit instead of the profile's adUnitId.
		if( profile.isTestMode( context ) )
		{
			adUnitToUse = "/6499/example/native";
		} else {
			adUnitToUse = profile.adUnitId;
		}

		// Cleared for each build so this cycle can report one failure, whether it comes from here
		// or from handleAdFailed.
		failureReported = false;
		Logger2.debug( tag, "AdUnitToUse= " + adUnitToUse );

		try
		{
			// Building only registers the listeners; no request is made until startLoad calls
			// loadAd.
			adLoader = new AdLoader.Builder( context, adUnitToUse )
					.forNativeAd( new NativeAd.OnNativeAdLoadedListener()
					{
						@Override
						public void onNativeAdLoaded( NativeAd ad )
						{

							String log = "onUnifiedNativeAdLoaded()  " + Thread
									.currentThread();
							Logger2.debug( tag, log );

							// The view is built for this placement, bound to the ad and exposed as
							// adContainer. From here isReady returns true.
							NativeAdViewBuilder nativeAdViewBuilder =
									new NativeAdViewBuilder(
											context,
											placementId );
							nativeAdViewBuilder.prepare();
							nativeAdViewBuilder.bind( ad );
							nativeAdView = nativeAdViewBuilder.adView;
							adContainer = nativeAdView;

							AnalyticsLogger.log( context, "DFPNativeLoader",
									"onAdLoaded()",
									"ad succes" );

							StatsReceiver.sendAdStat( context, profile,
									"ad_loaded", "dfpnative", profile == null ? "" : profile.adUnitId, profile.statsLabel );

							sendAdEvent( "onAdLoaded" );

							// loaded is set before the callback runs, so code reacting to
							// onAdLoaded already sees it.
							loaded = true;

							callback.onAdLoaded();
						}
					} )
					.withAdListener( new DfpNativeAdListener( this ) )
					.withNativeAdOptions( new NativeAdOptions.Builder().build() )
					.build();

		} catch( Exception e )
		{
			e.printStackTrace();
			StringHelper.logException( e, new StringBuilder( "adFailed " ), tag );
			// A build failure is reported only when a callback is set, and at most once until the
			// next onRelease.
			if( callback != null && !failureReported )
			{
				StatsReceiver.sendAdStat( context, profile,
						"ad_failed", "dfpnative", profile == null ? "" : profile.adUnitId, profile.statsLabel );
				callback.onAdFailed( e.getMessage() );
				failureReported = true;
			}

			// Sent only when the ad config enables event logging, as with every AdEvent in this
			// class.
			if(CalldoradoApplication.getInstance( context ).configs.getAdConfig().eventLoggingEnabled)
			{
				AdEvent adEvent = new AdEvent("dfpnative",
						"ad_failed", null, null,
						profile.adUnitId, super.hashCode());
				sendEvent(adEvent);
			}
		}


	}

	@Override
	public final void startLoad( Context c )
	{
		Logger2.debug( tag, "requestFromBase" );

		// Type 0 (DFP) makes the factory build an AdManagerAdRequest.Builder.
		AdManagerAdRequest adRequest = ((AdManagerAdRequest.Builder) AdRequestFactory2.buildAdRequest( c,
				profile,
				0 )).build();

		// A request from a registered test device fails with "Test device" unless the profile
		// itself is in test mode.
		if( adRequest != null && adRequest.isTestDevice( c ) && !profile.isTestMode( c ) )
		{
			if( callback != null )
			{
				callback.onAdFailed( "Test device" );
			}
			return;
		} else if( adLoader == null || adRequest == null )
		{
			// Reached when onRelease has not built adLoader, its build threw, or the request is
			// null; the callback then gets a null message.
			if( callback != null )
			{
				callback.onAdFailed( null );
			}
			return;
		}
		try
		{
			if(CalldoradoApplication.getInstance( c ).configs.getAdConfig().eventLoggingEnabled)
			{
				AdEvent adEvent = new AdEvent("dfpnative",
						"ad_requested", null, null,
						profile.adUnitId, super.hashCode());
				sendEvent(adEvent);
			}
			// Results arrive later through the success listener or DfpNativeAdListener; only an
			// exception thrown during this call lands in the catch below.
			adLoader.loadAd(adRequest);
		} catch( Exception e )
		{
			e.printStackTrace();
			if( callback != null )
			{
				callback.onAdFailed( null );
			}
		}
	}

	// Broadcasts the ad event within the app's own package
	private void sendAdEvent( String event )
	{
		Intent intent = new Intent();
		intent.setPackage( context.getPackageName() );
		// Receivers match on the action com.sdk.event.ad and read the event name from the adEvent
		// extra.
		intent.setAction( "com.sdk.event.ad" );
		intent.putExtra( "adEvent", event );
		context.sendBroadcast( intent );
	}


	/**
	 * Static, so it reaches the loader only through owner, reading and writing its fields from the
	 * ad SDK's callbacks.
	 */
	private static class DfpNativeAdListener extends AdListener
	{

		public final DfpNativeAdLoader owner;

		public DfpNativeAdListener(
				DfpNativeAdLoader DfpNativeAdLoader )
		{
			owner = DfpNativeAdLoader;
		}

		@Override
		public void onAdClicked()
		{
			// The click is registered for targeting and passed to the callback even after a close;
			// only the stats and events below depend on adClosed.
			com.calldorado.ad.AdTargeting.registerAdClick( CalldoradoApplication
					.getInstance( owner.context ) );

			if( owner.callback != null )
			{
				owner.callback.onAdClicked();
			}


			if( !owner.adClosed )
			{
				String logString = "onAdClicked  " + Thread.currentThread();
				Logger2.debug( owner.tag, logString );
				owner.reportAdClick(
								owner.context,
								owner.profile,
								"dfpnative",
								owner.profile == null ? "" : owner.profile.adUnitId,
								owner.profile.statsLabel );

				com.calldorado.ad.BaseAdLoader
						.logAdEvent( owner.context,
								"DFP" );
				owner.sendAdEvent( "onAdClicked" );

				if(CalldoradoApplication.getInstance( owner.context ).configs.getAdConfig().eventLoggingEnabled)
				{
					AdEvent adEvent = new AdEvent(owner.providerName,
							"ad_click", null, null,
							owner.profile.adUnitId, owner.hashCode());
					owner.sendEvent(adEvent);
				}
			}

		}

		@Override
		public void onAdClosed()
		{
			String log;
			// A close is reported once per impression, and repeated onAdClosed calls before the
			// next impression only set the flag again.
			if( !owner.adClosed )
			{
				log = "onAdClosed  " + Thread.currentThread();
				Logger2.debug( owner.tag, log );
				StatsReceiver
						.sendAdStat(
								owner.context,
								owner.profile,
								"ad_closed",
								"dfpnative",
								owner.profile == null ? "" : owner.profile.adUnitId, owner.profile.statsLabel );

				owner.sendAdEvent( "onAdClosed" );

				if(CalldoradoApplication.getInstance( owner.context ).configs.getAdConfig().eventLoggingEnabled)
				{
					AdEvent adEvent = new AdEvent(owner.providerName,
							"ad_closed", null, null,
							owner.profile.adUnitId, owner.hashCode());
					owner.sendEvent(adEvent);
				}
			}
			owner.adClosed = true;
		}

		@Override
		public void onAdFailedToLoad( LoadAdError error )
		{
			Logger2.debug( owner.tag,
					"onAdFailedToLoad()    errorCode = " + error.getMessage() );

			// Maps the code, may open the debug activity, and reports the failure once per build.
			DfpNativeAdLoader.handleAdFailed(owner, error.getCode());

			if(CalldoradoApplication.getInstance( owner.context ).configs.getAdConfig().eventLoggingEnabled)
			{
				AdEvent adEvent = new AdEvent(owner.providerName,
						"ad_failed", error.getCode(), error.getMessage(),
						owner.profile.adUnitId, owner.hashCode());
				owner.sendEvent(adEvent);
			}
		}

		@Override
		public void onAdImpression()
		{
			Logger2.debug( owner.tag, "onAdImpression  " + Thread
					.currentThread() );

			owner.sendAdEvent( "onAdImpression" );

			StatsReceiver.sendAdStat( owner.context, owner.profile,
					"ad_impression", "dfpnative",
					owner.profile == null ? "" : owner.profile.adUnitId, owner.profile.statsLabel );

			// A new impression turns click, open and close reporting back on.
			owner.adClosed = false;

			if(CalldoradoApplication.getInstance( owner.context ).configs.getAdConfig().eventLoggingEnabled)
			{
				AdEvent adEvent = new AdEvent(owner.providerName,
						"ad_impression", null, null,
						owner.profile.adUnitId, owner.hashCode());
				owner.sendEvent(adEvent);
			}
		}

		@Override
		public void onAdOpened()
		{
			String log;
			// Opens that come after a close and before the next impression are ignored.
			if( !owner.adClosed )
			{
				AnalyticsLogger.log( owner.context, "DFPLoader",
						"onAdOpened()",
						"clicked on ad" );
				log = "onAdOpened  " + Thread.currentThread();
				Logger2.debug( owner.tag, log );
				owner.sendAdEvent( "onAdOpened" );

				if(CalldoradoApplication.getInstance( owner.context ).configs.getAdConfig().eventLoggingEnabled)
				{
					AdEvent adEvent = new AdEvent(owner.providerName,
							"ad_opened", null, null,
							owner.profile.adUnitId, owner.hashCode());
					owner.sendEvent(adEvent);
				}
			}
		}
	}

	/**
	 * Turns the SDK error code into a name: 2 becomes ERROR_CODE_NETWORK_ERROR, and an unlisted 7
	 * becomes "DFP Error". A network error, or any error for a profile in debugMode, opens
	 * DebugActivity only when the debug config is enabled.
	 */
	public static void handleAdFailed(DfpNativeAdLoader loader, int rawErrorCode) {
		String errorCode;

		switch (rawErrorCode) {
			case 99:
				errorCode = "ERROR_CODE_FORCED_NO_FILL";
				break;
			case 0:
				errorCode = "ERROR_CODE_INTERNAL_ERROR";
				break;
			case 1:
				errorCode = "ERROR_CODE_INVALID_REQUEST";
				break;
			case 2:
				errorCode = "ERROR_CODE_NETWORK_ERROR";
				break;
			case 3:
				errorCode = "ERROR_CODE_NO_FILL";
				break;
			default:
				errorCode = "DFP Error";
				break;
		}

		if ("ERROR_CODE_NETWORK_ERROR".equals(errorCode) || loader.profile.debugMode) {
			if (CalldoradoApplication.getInstance(loader.context).configs.getDebugConfig().isDebugEnabled()) {
				Logger2.warn(loader.tag, "Showing debug activity network tab, skipping aftercall!!!");
				Intent intent = new Intent(loader.context, DebugActivity.class);
				// The activity receives tab index 5, the failure time and the provider name "DFP".
				intent.putExtra("DEEPLINK_TAB_KEY", 5);
				intent.putExtra("DEEPLINK_TIMESTAMP_KEY", System.currentTimeMillis());
				intent.putExtra("DEEPLINK_PROVIDER_FAIL_KEY", "DFP");
				intent.addFlags(343932932);
				loader.context.startActivity(intent);
			}
		}

		AnalyticsLogger.log(loader.context, "DFPLoader", "onAdFailedToLoad()",
				"Ad errorcode=" + errorCode);
		Logger2.error(loader.tag, "onAdFailed errorCode = " + errorCode);
		// For code 2 this builds onAdFailedToLoad#2#ERROR_CODE_NETWORK_ERROR, which is broadcast
		// at the end.
		String log = "onAdFailedToLoad#" + rawErrorCode + "#" + errorCode;
		// Only the first failure of a build sends ad_failed and calls onAdFailed; later failures
		// still log and broadcast.
		if (!loader.failureReported) {
			StatsReceiver.sendAdStat(loader.context, loader.profile,
					"ad_failed",
					"dfpnative",
					loader.profile == null ? "" : loader.profile.adUnitId, loader.profile.statsLabel);

			loader.callback.onAdFailed(errorCode);
			loader.failureReported = true;

		}

		loader.sendAdEvent(log);
	}

    @Override
    public final boolean isReady() {
		// True once an ad has been bound in the success listener; no code in this class sets it
		// back to null.
		return nativeAdView != null;
	}

}
