/*
 * Bundles many callback interfaces into one object that routes each call, by a kind code and two
 * untyped payloads fixed at construction, either to a static helper or to inline logic. Methods
 * with a single use read the payloads directly and ignore kind, while execute, invoke and then
 * switch on kind and send unlisted codes to a default branch. Payload types are never checked up
 * front, so a caller must pair each kind with the method that will fire and the types its casts
 * expect; a mismatch surfaces as a ClassCastException when the callback runs. All three fields are
 * final, so instances hold no mutable state.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.os.BundleKt;

import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.h.m;
import com.applovin.exoplayer2.l.p;
import com.applovin.exoplayer2.m.o;
import com.calldorado.ad.on5;
import com.calldorado.util.GenericCompletedListener;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import belterex.flashlight.calls.messages.presentation.base.cmp.CMPManager;
import belterex.flashlight.calls.messages.presentation.flashfreelocations.ui.FlashFreeLocationsActivity;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;

import unnamed.StringHelper;
import unnamed.Logger2;
import unnamed.TimerHandler;

public final class SwitchingCallback implements CallbackToFutureAdapter.Resolver, p.a_2, p.b_2, GenericCompletedListener, SynchronizationGuard.CriticalSection, ListenerSet.Event, ListenerSet.IterationFinishedEvent, Continuation, ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener, OnCompleteListener {
    // Selects which wrapped call a multi-purpose callback method performs.
    public final int kind;
    /**
     * First argument for the routed call; its type depends on which method fires and, where that
     * method switches, on kind, e.g. an Uploader for execute or a CMPManager for the consent
     * callbacks.
     */
    public final Object payloadA;
    /**
     * Second argument, cast the same way; for execute with kind 14 it is an Iterable, and for
     * every other kind a Map of String keys to Integer counts.
     */
    public final Object payloadB;

    /**
     * No checks are made here. Null payloads are tolerated only where a method tests for them: the
     * Function0 in onConsentFormLoadFailure.
     */
    public SwitchingCallback(int kind, Object payloadA, Object payloadB) {
        this.kind = kind;
        this.payloadA = payloadA;
        this.payloadB = payloadB;
    }

    @Override
    public final void c(Boolean loaded) {
        // Both payloads are cast without null checks, so a null loader fails at the context read
        // below and a null timer handler fails at getClass.
        on5 adLoader = (on5) this.payloadA;
        TimerHandler timerHandler = (TimerHandler) this.payloadB;
        Context context = adLoader.d;
        // Only an Activity context offers runOnUiThread; a null or non-Activity context skips the
        // branching and cancels the timer at once.
        if (context != null && (context instanceof Activity)) {
            StringBuilder sb = new StringBuilder("SprintTimer: loadSuccessFull = ");
            sb.append(adLoader.i);
            sb.append(", isLastProfileInList = ");
            StringHelper.appendFlagAndLog(sb, adLoader.f, "on5");
            boolean loadSuccessful = adLoader.i;
            // Either flag being true ends the sequence, e.g. i false and f true still cancels the
            // timer; only when both are false is the next step posted to the UI thread.
            if (loadSuccessful || adLoader.f) {
                Logger2.debug("on5", "SprintTimer: last in list. Stopping timer");
                // getClass throws on a null handler before anything is logged or cancelled.
                timerHandler.getClass();
                Logger2.debug("tyf", "cancelTimer");
                timerHandler.cancelTimer();
            } else if (!loadSuccessful) {
                Logger2.debug("on5", "SprintTimer: Moving to next!");
                ((Activity) context).runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(adLoader, 8));
            }
        } else {
            timerHandler.getClass();
            Logger2.debug("tyf", "cancelTimer");
            timerHandler.cancelTimer();
        }
    }

    @Override
    public final Object execute() {
        // Kind 14 hands the whole iterable to a single call on the uploader's c member; every
        // other kind takes the map path.
        switch (this.kind) {
            case 14:
                Uploader uploader = (Uploader) this.payloadA;
                Iterable iterable = (Iterable) this.payloadB;
                uploader.c.L(iterable);
                return null;
            default:
                Uploader uploader2 = (Uploader) this.payloadA;
                Map map = (Map) this.payloadB;
                uploader2.getClass();
                // Each entry is reported separately with the INVALID_PAYLOD reason, its Integer
                // value as the count and its String key; a null value throws on unboxing, and an
                // empty map reports nothing.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    uploader2.i.i(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override
    public final void invoke(Object listener) {
        // Kinds 1 and 3 to 8 go to the a_2 helpers, and kinds 16, 17 and 19 to 22 go to
        // AnalyticsCollector helpers; any other code, including the unlisted 2, 18 and 23, falls
        // to the Player.Commands helper, so payloadB must then be a Player.Commands.
        switch (this.kind) {
            case 1:
                com.applovin.exoplayer2.a.a_2.g0((com.applovin.exoplayer2.a.b_2.a_2) this.payloadA, (ak) this.payloadB, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 3:
                com.applovin.exoplayer2.a.a_2.V((com.applovin.exoplayer2.a.b_2.a_2) this.payloadA, (ac) this.payloadB, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 4:
                com.applovin.exoplayer2.a.a_2.d0((com.applovin.exoplayer2.a.b_2.a_2) this.payloadA, (com.applovin.exoplayer2.g.a_2) this.payloadB, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 5:
                com.applovin.exoplayer2.a.a_2.k((com.applovin.exoplayer2.a.b_2.a_2) this.payloadA, (am) this.payloadB, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 6:
                com.applovin.exoplayer2.a.a_2.v((com.applovin.exoplayer2.a.b_2.a_2) this.payloadA, (o) this.payloadB, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 7:
                com.applovin.exoplayer2.a.a_2.u((com.applovin.exoplayer2.a.b_2.a_2) this.payloadA, (an.a_2) this.payloadB, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 8:
                com.applovin.exoplayer2.a.a_2.h0((com.applovin.exoplayer2.a.b_2.a_2) this.payloadA, (m) this.payloadB, (com.applovin.exoplayer2.a.b_2) listener);
                return;
            case 16:
                AnalyticsCollector.U((AnalyticsListener.EventTime) this.payloadA, (PlaybackException) this.payloadB, (AnalyticsListener) listener);
                return;
            case 17:
                AnalyticsCollector.m0((AnalyticsListener.EventTime) this.payloadA, (VideoSize) this.payloadB, (AnalyticsListener) listener);
                return;
            case 19:
                AnalyticsCollector.O((AnalyticsListener.EventTime) this.payloadA, (Metadata) this.payloadB, (AnalyticsListener) listener);
                return;
            case 20:
                AnalyticsCollector.t((AnalyticsListener.EventTime) this.payloadA, (List) this.payloadB, (AnalyticsListener) listener);
                return;
            case 21:
                AnalyticsCollector.r((AnalyticsListener.EventTime) this.payloadA, (PlaybackParameters) this.payloadB, (AnalyticsListener) listener);
                return;
            case 22:
                AnalyticsCollector.k0((AnalyticsListener.EventTime) this.payloadA, (AudioAttributes) this.payloadB, (AnalyticsListener) listener);
                return;
            default:
                AnalyticsCollector.c((AnalyticsListener.EventTime) this.payloadA, (Player.Commands) this.payloadB, (AnalyticsListener) listener);
                return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        // payloadA is a second location task, separate from the task passed in. A task that did
        // not succeed is treated as having a null result.
        Task<Location> locationTask = (Task) this.payloadA;
        FlashFreeLocationsActivity flashFreeLocationsActivity = (FlashFreeLocationsActivity) this.payloadB;
        int index = FlashFreeLocationsActivity.placeholderIndex;
        Log.d("dndActivity", "completed");
        // isSuccessful is checked first so getResult is never called on a failed task, where it
        // would throw; a successful task with a null location also falls back to
        // requestLastLocation.
        if (locationTask.isSuccessful() && locationTask.getResult() != null) {
            GoogleMap googleMap = flashFreeLocationsActivity.map;
            if (googleMap != null) {
                // Zoom level 14 is used for both camera moves; a null map drops the move without a
                // retry.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationTask.getResult().getLatitude(), locationTask.getResult().getLongitude()), 14.0f));
            }
        } else {
            flashFreeLocationsActivity.requestLastLocation();
        }
        // The passed task is handled independently of the first one: if both yield locations, the
        // camera is animated twice, and this move from the passed task is issued last.
        Location location = task.isSuccessful() ? (Location) task.getResult() : null;
        if (location != null) {
            GoogleMap googleMap2 = flashFreeLocationsActivity.map;
            if (googleMap2 != null) {
                googleMap2.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14.0f));
            }
        }
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
        CMPManager manager = (CMPManager) this.payloadA;
        Function0 function0 = (Function0) this.payloadB;
        // The form error's b member is used as the message in both the log line and the analytics
        // bundle, and its a member is boxed as the error code.
        Log.d("CMPManager", "Loadform error: " + formError.b);
        FirebaseAnalytics.getInstance(manager.activity).logEvent("consent_error", BundleKt.bundleOf(TuplesKt.to("message", formError.b), TuplesKt.to("error_code", Integer.valueOf(formError.a))));
        // The follow-up action is optional; when it is absent, the failure is only logged and
        // reported.
        if (function0 != null) {
            function0.invoke();
        }
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        CMPManager manager = (CMPManager) this.payloadA;
        Function1 callback = (Function1) this.payloadB;
        // 2 is ConsentStatus.REQUIRED
        boolean consentRequired = manager.getConsentInformation().getConsentStatus() == 2;
        // The flag is stored before the callback fires, so code run from the Success callback sees
        // the updated value; callback itself is not null-checked.
        manager.isConsentRequiredUseCase.setConsentRequired(consentRequired);
        callback.invoke(CMPManager.RequestInfoUpdateDeferredValue.Success.INSTANCE);
    }

    @Override
    public final void invoke(Object listener, com.applovin.exoplayer2.l.m flags) {
        // This two-argument form ignores kind and passes the flags object through unchanged,
        // together with both payloads, to one helper.
        com.applovin.exoplayer2.a.a_2.M((com.applovin.exoplayer2.a.a_2) this.payloadA, (an) this.payloadB, (com.applovin.exoplayer2.a.b_2) listener, flags);
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // payloadA is the Deferred whose outcome completes the future, and payloadB is handed on
        // as the second argument; the value returned here is what the adapter receives from this
        // resolver.
        return CoroutineAdapterKt.a((Deferred) this.payloadA, this.payloadB, completer);
    }

    @Override
    public final void d(Object listener, FlagSet flagSet) {
        // Like the two-argument invoke, this ignores kind and forwards the collector, the player,
        // the listener and the flag set to one AnalyticsCollector helper.
        AnalyticsCollector.f((AnalyticsCollector) this.payloadA, (Player) this.payloadB, (AnalyticsListener) listener, flagSet);
    }

    @Override
    public final Object then(Task it) {
        // Kind 24 pairs the fetch handler with a Date for the d helper; every other kind expects a
        // Map and uses e, and whatever the helper returns becomes the continuation's result.
        switch (this.kind) {
            case 24:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.payloadA, (Date) this.payloadB, it);
            default:
                return ConfigFetchHandler.e((ConfigFetchHandler) this.payloadA, (Map) this.payloadB, it);
        }
    }
}
