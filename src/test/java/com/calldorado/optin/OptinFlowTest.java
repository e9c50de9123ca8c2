/*
 * Drives the opt-in flow under Robolectric: the consent-update dialog, the screen order from
 * remote config, the whole page sequence from a first launch back to the main screen, back
 * handling, the autostart page on a phone of the brand the test sets, and the do-not-sell link.
 * Most tests start the real app through StartedApp.openMain, wait in openOptinFromTheStart for the
 * opt-in request, and then build OptinActivity from that intent, so the flow runs as it does from
 * the main screen. Permission prompts are answered with deny, which replies as the platform does.
 * Each UI step is followed by idling the main looper so that posted work has run before the next
 * assertion.
 */
package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.calldorado.optin.pages.ChinesePage;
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
import org.robolectric.shadows.ShadowBuild;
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
        AutoStartPermissionHelper.instance = null;
        // Served values are static as well; an empty map keeps one test's screen order or flags
        // from reaching the next.
        FirebaseRemoteConfig.setServedValues(Collections.emptyMap());
    }

    @Test
    public void changedConsentIdShowsTheUpdateDialogAndAcceptingStoresTheId() {
        Application app = RuntimeEnvironment.getApplication();
        // Both terms are marked accepted beforehand, so the activity is expected to take the
        // consent-update path with the intent's consent id rather than open the welcome page.
        PreferencesManager.getInstance(app).prefs.edit()
                .putBoolean("optin_eula_accepted", true).putBoolean("optin_pp_accepted", true).commit();
        Intent intent = new Intent(app, OptinActivity.class).putExtra("bundle_extra_consent_id", 5);
        OptinActivity activity = Robolectric.buildActivity(OptinActivity.class, intent).setup().get();
        // Drains the main looper so that work the activity posted during setup has run before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        // both the EULA and the privacy policy are links in the dialog's sentence
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The agreement text is found under the id circle_image as it stands in the layout; the
        // cast to Spanned relies on the text having been set with spans.
        Spanned agree = (Spanned) ((TextView) dialog.findViewById(R.id.circle_image)).getText();
        assertEquals(2, agree.getSpans(0, agree.length(), ClickableSpan.class).length);
        dialog.findViewById(R.id.accept_button_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 0 is the fallback when nothing is stored, so reading 5 proves that accepting wrote the
        // intent's id.
        assertEquals(5, PreferencesManager.getInstance(app).prefs.getInt("global_consent_id", 0));
        // Accepting also finishes the activity, which ends the flow.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remoteScreenOrderIsFetchedIntoThePrefs() {
        Application app = RuntimeEnvironment.getApplication();
        // The preferences manager fetches the screen order through remote config, which needs a
        // default FirebaseApp to exist first.
        FirebaseApp.initializeApp(app);
        // The served value names the page in lower case; the test expects it turned into the page
        // class name LocationPage.
        FirebaseRemoteConfig.setServedValues(Collections.singletonMap("firebase_screens_order_q", "location"));
        PreferencesManager manager = PreferencesManager.getInstance(app);
        // Lets any completion callback posted to the main thread write the fetched order before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("LocationPage"), manager.getScreensOrder());
    }

    /** A first launch: the main screen starts the opt-in flow (request 2800) with the app's callback in place. */
    private static OptinActivity openOptinFromTheStart(MainActivity main) throws InterruptedException {
        // Stays null until the main screen has started something for a result.
        ShadowActivity.IntentForResult started = null;
        // The main screen's state arrives from a background coroutine; other screens the start opens are skipped
        for (int i = 0; i < 500 && (started == null || started.requestCode != 2800); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(main).getNextStartedActivityForResult();
            // Sleeping only when nothing came back gives the background coroutine time to run,
            // while an unrelated start makes the loop poll again at once; 500 rounds of 20 ms
            // bound the wait at about 10 s.
            Thread.sleep(started == null ? 20 : 0);
        }
        // After a timeout this line fails, either on the wrong class or with a
        // NullPointerException when nothing was started.
        assertEquals(OptinActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built by hand from the captured intent because Robolectric records started activities
        // without launching them.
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
        // The flow's callback must be the main screen's own, because that is how the finish
        // reaches MainActivity at the end of this test.
        assertEquals("MainOptinCallback", OptinApi.callback.getClass().getSimpleName());

        WelcomePage welcome = (WelcomePage) activity.getCurrentPage();
        // Accepting stores the legal acceptance and, as the next assertions show, asks for the
        // contacts permission.
        welcome.pageBinding.contentAcceptBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OptinApi.Legality.isLegallyAccepted(app));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The welcome page may ask more than once; up to five denials are given until the flow
        // leaves it, and the cast below fails if it never does.
        for (int i = 0; i < 5 && activity.getCurrentPage() instanceof WelcomePage; i++) {
            deny(activity);
        }

        OverlayPage overlay = (OverlayPage) activity.getCurrentPage();
        overlay.pageBinding.optinThemeCtaBtn.performClick();
        // The settings screen is read from the application's list of started activities, where the
        // test expects it.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // A cancelled result without any overlay grant is the user backing out of settings; the
        // flow is expected to move on anyway.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationPage notification = (NotificationPage) activity.getCurrentPage();
        notification.pageBinding.optinThemeCtaBtn.performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A denial here, as on every page, still advances to the next page.
        deny(activity);

        LocationPage location = (LocationPage) activity.getCurrentPage();
        location.pageBinding.optinThemeCtaBtn.performClick();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        deny(activity);

        // After the last page the activity finishes by itself.
        assertTrue(activity.isFinishing());
        // MainOptinCallback.onOptinFinished moves the main screen on from StartOptin
        for (int i = 0; i < 250 && main.viewModel.getUiState().getValue().getState() instanceof MainState.StartOptin; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The callback's effect on the view model arrives asynchronously, so the state is
            // polled for up to 250 rounds of 20 ms, about 5 s.
            Thread.sleep(20);
        }
        // Fails if the state never left StartOptin within that wait.
        assertFalse(main.viewModel.getUiState().getValue().getState() instanceof MainState.StartOptin);
    }

    @Test
    public void backOnTheWelcomePageExplainsTheTermsAndStays() throws Exception {
        OptinActivity activity = openOptinFromTheStart(StartedApp.openMain());
        // Back on the first page shows a dialog instead of leaving the flow.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Compared against the string resource rather than literal text, so the check follows the
        // resource.
        assertEquals(activity.getString(R.string.optin_welcome_back_dialog_text),
                ((TextView) dialog.findViewById(R.id.dialog_layout_text_tv)).getText().toString());
        // The dialog's single button only closes it; the activity and the welcome page remain.
        dialog.findViewById(R.id.dialog_layout_button_tv).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(activity.getCurrentPage() instanceof WelcomePage);
    }

    @Test
    public void xiaomiAutostartScreenResultEndsTheOptin() throws Exception {
        // Sets up the device brand and the installed security-center package that the autostart
        // page looks for.
        xiaomiWithSecurityCenter();
        // the welcome page comes first, so the opt-in (not the main screen's check) makes the autostart helper
        FirebaseRemoteConfig.setServedValues(Collections.singletonMap("firebase_screens_order_q", "welcome,chinese"));
        OptinActivity activity = openOptinFromTheStart(StartedApp.openMain());
        ((WelcomePage) activity.getCurrentPage()).pageBinding.contentAcceptBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Same bounded denial loop as in the first-launch test, to get past the welcome page's
        // permission prompt.
        for (int i = 0; i < 5 && activity.getCurrentPage() instanceof WelcomePage; i++) {
            deny(activity);
        }

        ((ChinesePage) activity.getCurrentPage()).pageBinding.optinThemeCtaBtn.performClick();
        // The autostart screen is started for a result from the opt-in activity itself, so the
        // next result-start on its shadow is that intent.
        ShadowActivity.IntentForResult autostart = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", autostart.intent.getComponent().getClassName());
        // The served order ends with this page, and the test expects even a cancelled result to
        // finish the flow.
        shadowOf(activity).receiveResult(autostart.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void xiaomiAutostartOpensWhenTheMainScreenCheckedTheAutostartPageFirst() throws Exception {
        xiaomiWithSecurityCenter();
        // the autostart page alone: the main screen's check asks the autostart helper before the opt-in does
        FirebaseRemoteConfig.setServedValues(Collections.singletonMap("firebase_screens_order_q", "chinese"));
        OptinActivity activity = openOptinFromTheStart(StartedApp.openMain());

        ((ChinesePage) activity.getCurrentPage()).pageBinding.optinThemeCtaBtn.performClick();
        // Here the main screen's check has already asked the autostart helper, and the intent must
        // still name the autostart screen.
        ShadowActivity.IntentForResult autostart = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", autostart.intent.getComponent().getClassName());
    }

    /** A Xiaomi phone with its security center, whose autostart screen the opt-in opens. */
    private static void xiaomiWithSecurityCenter() {
        Application app = RuntimeEnvironment.getApplication();
        // ShadowBuild changes Build.BRAND as the app reads it for this test.
        ShadowBuild.setBrand("Xiaomi");
        PackageInfo securityCenter = new PackageInfo();
        securityCenter.packageName = "com.miui.securitycenter";
        securityCenter.applicationInfo = new ApplicationInfo();
        securityCenter.applicationInfo.packageName = securityCenter.packageName;
        // Registers the package with the shadow package manager so that lookups for it succeed;
        // applicationInfo is filled in because an installed PackageInfo carries one.
        shadowOf(app.getPackageManager()).installPackage(securityCenter);
    }

    /**
     * Answers the last permission request with a denial the way the platform does: the activity's
     * pending-request flag is cleared and the result goes through the activity to the page.
     */
    private static void deny(OptinActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The field is private to the platform Activity; if it were left true, the next
        // requestPermissions call would be treated as overlapping the last one, so each denial
        // clears it.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // One denial per requested permission, so the two arrays line up index by index.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doNotSellSwitchFromTheWelcomeLinkIsBroadcast() throws Exception {
        // A Californian user (US SIM, Pacific time) sees the do-not-sell link on the Welcome page
        Application app = RuntimeEnvironment.getApplication();
        // The SIM country and the default time zone are set before the flow opens, so the welcome
        // page already sees them.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        WelcomePage welcome = (WelcomePage) openOptinFromTheStart(StartedApp.openMain()).getCurrentPage();
        // Clicking the do-not-sell link starts DoNotSellMyDataActivity, recorded on the
        // application's shadow.
        welcome.pageBinding.legislation2Tv.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        DoNotSellMyDataActivity activity = Robolectric.buildActivity(DoNotSellMyDataActivity.class, started).setup().get();
        SwitchCompat sellSwitch = activity.binding.getRoot().findViewById(R.id.calldorado_switch);
        // The checked switch is expected to travel as ccpaState true in the broadcast asserted
        // below.
        sellSwitch.setChecked(true);
        activity.binding.optinThemeCtaBtn.performClick();

        // Only the latest broadcast is taken, so broadcasts sent earlier in the run do not affect
        // the check.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("ccpaOptinCalldorado", sent.getAction());
        // false is the fallback when the extra is missing, so true proves the switch state was
        // carried.
        assertTrue(sent.getBooleanExtra("ccpaState", false));
    }
}
