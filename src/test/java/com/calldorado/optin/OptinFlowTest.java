package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.appcompat.widget.SwitchCompat;

import com.calldorado.optin.pages.LocationPage;
import com.calldorado.optin.pages.NotificationPage;
import com.calldorado.optin.pages.OverlayPage;
import com.calldorado.optin.pages.WelcomePage;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.StartedApp;
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;
import belterex.flashlight.calls.messages.presentation.main.viewmodel.MainState;
import unnamed.StatsDatabase;

@RunWith(RobolectricTestRunner.class)
public class OptinFlowTest {

    @After
    public void tearDown() {
        // the singletons hold this test's application; the next test gets its own
        StatsDatabase.instance = null;
        PreferencesManager.instance = null;
        OptinApi.callback = null;
        FirebaseRemoteConfig.setServedValues(Collections.emptyMap());
    }

    @Test
    public void changedConsentIdShowsTheUpdateDialogAndAcceptingStoresTheId() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.getInstance(app).prefs.edit()
                .putBoolean("optin_eula_accepted", true).putBoolean("optin_pp_accepted", true).commit();
        Intent intent = new Intent(app, OptinActivity.class).putExtra("bundle_extra_consent_id", 5);
        OptinActivity activity = Robolectric.buildActivity(OptinActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDialog.getLatestDialog().findViewById(R.id.accept_button_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, PreferencesManager.getInstance(app).prefs.getInt("global_consent_id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remoteScreenOrderIsFetchedIntoThePrefs() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
        FirebaseRemoteConfig.setServedValues(Collections.singletonMap("firebase_screens_order_q", "location"));
        PreferencesManager manager = PreferencesManager.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("LocationPage"), manager.getScreensOrder());
    }

    /** A first launch: the main screen starts the opt-in flow (request 2800) with the app's callback in place. */
    private static OptinActivity openOptinFromTheStart(MainActivity main) throws InterruptedException {
        ShadowActivity.IntentForResult started = null;
        // The main screen's state arrives from a background coroutine; other screens the start opens are skipped
        for (int i = 0; i < 500 && (started == null || started.requestCode != 2800); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(main).getNextStartedActivityForResult();
            Thread.sleep(started == null ? 20 : 0);
        }
        assertEquals(OptinActivity.class.getName(), started.intent.getComponent().getClassName());
        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // what the start opened is done with: the next started screen is one the flow opens
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return optin;
    }

    @Test
    public void firstLaunchRunsTheOptinPagesAndMainHearsTheFinish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = StartedApp.openMain();
        OptinActivity activity = openOptinFromTheStart(main);
        assertEquals("MainOptinCallback", OptinApi.callback.getClass().getSimpleName());

        WelcomePage welcome = (WelcomePage) activity.getCurrentPage();
        welcome.binding8.contentAcceptBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OptinApi.Legality.isLegallyAccepted(app));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        for (int i = 0; i < 5 && activity.getCurrentPage() instanceof WelcomePage; i++) {
            deny(activity);
        }

        OverlayPage overlay = (OverlayPage) activity.getCurrentPage();
        overlay.binding7.optinThemeCtaBtn.performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationPage notification = (NotificationPage) activity.getCurrentPage();
        notification.binding6.optinThemeCtaBtn.performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        deny(activity);

        LocationPage location = (LocationPage) activity.getCurrentPage();
        location.binding5.optinThemeCtaBtn.performClick();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        deny(activity);

        assertTrue(activity.isFinishing());
        // MainOptinCallback.onOptinFinished moves the main screen on from StartOptin
        for (int i = 0; i < 250 && main.viewModel.getUiState().getValue().getState() instanceof MainState.StartOptin; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(main.viewModel.getUiState().getValue().getState() instanceof MainState.StartOptin);
    }

    /**
     * Answers the last permission request with a denial the way the platform does: the activity's
     * pending-request flag is cleared and the result goes through the activity to the page.
     */
    private static void deny(OptinActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doNotSellSwitchFromTheWelcomeLinkIsBroadcast() throws Exception {
        // A Californian user (US SIM, Pacific time) sees the do-not-sell link on the Welcome page
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        WelcomePage welcome = (WelcomePage) openOptinFromTheStart(StartedApp.openMain()).getCurrentPage();
        welcome.binding8.legislation2Tv.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        DoNotSellMyDataActivity activity = Robolectric.buildActivity(DoNotSellMyDataActivity.class, started).setup().get();
        SwitchCompat sellSwitch = activity.binding.getRoot().findViewById(R.id.calldorado_switch);
        sellSwitch.setChecked(true);
        activity.binding.optinThemeCtaBtn.performClick();

        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("ccpaOptinCalldorado", sent.getAction());
        assertTrue(sent.getBooleanExtra("ccpaState", false));
    }
}
