package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.widget.SwitchCompat;

import com.calldorado.optin.model.Legislation;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import belterex.flashlight.calls.messages.R;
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

    @Test
    public void eachPageButtonRequestsItsPermissionAndTheFinishIsHeard() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        OptinApi.callback = new OptinCallback() {
            @Override
            public void onOptinStarted() {
                events.add("started");
            }

            @Override
            public void onOptinFinished() {
                events.add("finished");
            }

            @Override
            public void onScreenShown(Screens screen) {
                events.add(screen.name());
            }
        };
        Intent intent = new Intent(app, OptinActivity.class);
        intent.putParcelableArrayListExtra("bundle_extra_permissions", new ArrayList<>(Arrays.asList(OptinPermission.values())));
        OptinActivity activity = Robolectric.buildActivity(OptinActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WelcomePage welcome = (WelcomePage) activity.getCurrentPage();
        welcome.binding8.contentAcceptBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OptinApi.Legality.isLegallyAccepted(app));
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Each Welcome group (phone, call log, contacts) is asked in turn; denying them all moves on.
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
        assertEquals(Arrays.asList("WELCOME_SCREEN", "started", "OVERLAY_SCREEN", "NOTIFICATION_SCREEN", "LOCATION_SCREEN",
                "finished"), events);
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
    public void doNotSellSwitchIsBroadcastOnBack() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DoNotSellMyDataActivity.class).putExtra("legislation", Legislation.CCPA);
        DoNotSellMyDataActivity activity = Robolectric.buildActivity(DoNotSellMyDataActivity.class, intent).setup().get();
        SwitchCompat sellSwitch = activity.binding.getRoot().findViewById(R.id.calldorado_switch);
        sellSwitch.setChecked(true);
        activity.binding.optinThemeCtaBtn.performClick();

        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("ccpaOptinCalldorado", sent.getAction());
        assertTrue(sent.getBooleanExtra("ccpaState", false));
    }
}
