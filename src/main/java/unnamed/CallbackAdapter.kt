/*
 * Each interface override casts the shared target to the one type it expects and forwards its
 * arguments to a routine on that type. An adapter is therefore only usable under the interface
 * that matches the target it was built with, and it fails with ClassCastException when called
 * through any other interface. Where one interface method has several branches, only the kind
 * value set at construction picks the branch. No state is kept beyond target and kind, and every
 * call simply delegates.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator

import androidx.core.graphics.ColorUtils
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.databinding.DataBindingUtil

import com.calldorado.CalldoradoApplication
import com.calldorado.android.R
import com.calldorado.android.databinding.CdoNativeAdLayout2Binding
import com.calldorado.util.ViewUtil
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.inmobi.media.vd
import com.raltatia.b9
import com.raltatia.sdk.framework.TUd3

import belterex.flashlight.calls.messages.databinding.LayoutSplashBinding
import belterex.flashlight.calls.messages.presentation.splash.ui.SplashActivity

import java.net.HttpURLConnection
import java.util.concurrent.CountDownLatch

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

/**
 * Adapter that wraps an arbitrary callback object to satisfy a different listener interface.
 * Where one interface serves several targets, [kind] selects the handling.
 */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : NativeAd.OnNativeAdLoadedListener, VideoFrameReleaseHelper.DisplayHelper.Listener, AccessibilityViewCommand, CanvasCompat.CanvasOperation, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, TUd3.TUw4, SplashScreen.OnExitAnimationListener, EventListener.Factory {

    override fun a(data: b9?, index: Int, flag: Boolean) {
        // The target is cast as nullable, so a null target is passed on to TUqq.a rather than
        // failing here.
        TUd3.TUqq.a(target as TUd3.TUqq?, data, index, flag)
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        val helper = target as VideoFrameReleaseHelper
        helper.javaClass
        if (display != null) {
            // The refresh period is stored in nanoseconds, with the second value set to 80% of it:
            // at 60 Hz the first is 16666666 and the second 16666666 * 80 / 100 = 13333332.
            // Multiplying before dividing keeps the integer precision.
            helper.j = (1000000000.0 / display.refreshRate.toDouble()).toLong()
            helper.k = helper.j * 80L / 100L
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Without a display, both fields get the same fixed value and a warning is logged.
            helper.j = -9223372036854775807L
            helper.k = -9223372036854775807L
        }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // kind 2 hands the ad to DfpNativeAdLoader. NativeAdLoader's display of the ad is in
        // NativeAdDisplayCallback.
        when (kind) {
            // Any other kind matches no branch, so the loaded ad is not passed on here.
            2 -> DfpNativeAdLoader.handleAdLoaded(target as DfpNativeAdLoader, nativeAd)
        }
    }

    override fun onSplashScreenExit(splashScreenViewProvider: SplashScreenViewProvider) {
        val activity = target as SplashActivity
        val initialValue = SplashActivity.INITIAL_VALUE
        val iconAnimator: ViewPropertyAnimator? = splashScreenViewProvider.getIconView().animate()
        // The icon fades out, shrinks to zero and turns one full rotation over 750 ms.
        val iconExit: ViewPropertyAnimator? = if (iconAnimator != null) iconAnimator
            .alpha(0.0f)?.scaleX(0.0f)?.scaleY(0.0f)?.rotation(360.0f) else null
        if (iconExit != null) {
            iconExit.setDuration(750)
        }

        val viewAnimator: ViewPropertyAnimator? = splashScreenViewProvider.getView().animate()
        if (viewAnimator != null) {
            // The whole splash view fades over the same 750 ms, and the vd action runs once that
            // fade ends.
            viewAnimator.alpha(0.0f)?.setDuration(750)?.withEndAction(vd(splashScreenViewProvider, 11))
        }

        // The progress indicator waits 500 ms and then grows and fades in over 500 ms, so it
        // finishes at 1000 ms, after the splash fade. Its start action runs when the delayed
        // animation begins.
        val progressAnimator: ViewPropertyAnimator? = (activity.binding.value as LayoutSplashBinding)
            .progressIndicator
            .animate()
        var progressEnter: ViewPropertyAnimator? = null
        if (progressAnimator != null) {
            progressEnter = progressAnimator.withStartAction(vd(activity, 12))
                ?.setStartDelay(500)?.alpha(1.0f)?.scaleX(1.0f)?.scaleY(1.0f)
        }
        if (progressEnter != null) {
            progressEnter.setDuration(500)
        }

    }

    override fun perform(view: View, commandArguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val dragHandle = target as BottomSheetDragHandleView
        val handleConstant = BottomSheetDragHandleView.g
        val performed: Boolean
        // When this flag is false the command is not handled and false is returned. Otherwise the
        // sheet state is changed and true is returned.
        if (!dragHandle.e) {
            performed = false
        } else {
            val behavior = dragHandle.c
            val halfExpandable = !behavior.d
            val state = behavior.N
            // Moves the sheet between collapsed (4), expanded (3) and half-expanded (6)
            if (state != 4) {
                // Example: state 3 with halfExpandable true moves to 6. State 6 moves to 3 if
                // dragHandle.f is set, otherwise to 4. State 4 moves to 6 if halfExpandable is
                // true, otherwise to 3.
                behavior.c(if (state == 3) (if (halfExpandable) 6 else 4) else (if (dragHandle.f) 3 else 4))
            } else {
                behavior.c(if (halfExpandable) 6 else 3)
            }

            performed = true
        }
        return performed
    }

    override fun then(result: Any?): Task<Any?> {
        // This is the SuccessContinuation form. Kind 8 sends the fetch response and config
        // container on, and any other kind treats target as a connection and result as a token
        // result.
        return when (kind) {
            8 -> ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse?, result as ConfigContainer?)
            else -> ConfigRealtimeHttpClient.a(target as HttpURLConnection?, result as InstallationTokenResult?)
        } as Task<Any?>
    }

    override fun a(canvas: Canvas) {
        // The canvas operation hands the nullable navigation view and the canvas straight to
        // NavigationView.h.
        val navigationView = target as NavigationView?
        NavigationView.h(navigationView, canvas)

    }

    override fun then(task: Task<Any?>): Any? {
        // This is the Continuation form, chosen by the Task parameter. Kinds 5 and 6 have their
        // own branches, and every other kind, 8 included, goes to FirebaseRemoteConfig.h with
        // target cast as a Task.
        return when (kind) {
            5 -> {
                SessionReportingCoordinator.a(target as SessionReportingCoordinator?, task)
            }
            6 -> {
                Utils.c(target as CountDownLatch?, task)
            }
            else -> {
                FirebaseRemoteConfig.h(target as Task<*>?, task)
            }
        }
    }

    override fun create(call: Call): EventListener {
        // Each new call gets the result of Util.b for the wrapped listener and that call.
        return Util.b(target as EventListener?, call)
    }

    override fun handle(incomingEventsProvider: Provider<Any?>?) {
        // The deferred provider is forwarded together with the target cast as nullable.
        CrashlyticsNativeComponentDeferredProxy.a(target as CrashlyticsNativeComponentDeferredProxy?, incomingEventsProvider)
    }
}
