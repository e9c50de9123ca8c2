/*
 * Runs a permission opt-in flow as a single activity. onCreate counts the launch, and
 * onConfigReady builds the ordered page list from the stored screen order. showNextPage then swaps
 * one page at a time into a single container, skipping any page whose shouldShow returns false.
 * Back presses, the end of the list, activity results and destruction all go through
 * finishWithResult, which packs the current page name, exit source, third-party list and consent
 * flags into the result, may post a reminder notification, and finishes. While
 * consentDialogShowing is true, finishWithResult returns without finishing, so the dialog's
 * callbacks must end the activity themselves.
 */
package com.calldorado.optin;

import belterex.flashlight.calls.messages.R;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.calldorado.Calldorado;
import com.calldorado.optin.helperInterfaces.PermissionLogicHandlerInterface;
import com.calldorado.optin.lists.PageList;
import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.ThirdParty;
import com.calldorado.optin.pages.BasePage;
import com.calldorado.optin.pages.ChinesePage;
import com.calldorado.optin.pages.LocationPage;
import com.calldorado.optin.pages.NotificationPage;
import com.calldorado.optin.pages.OverlayPage;
import com.calldorado.optin.pages.WelcomePage;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class OptinActivity extends FragmentActivity implements PermissionLogicHandlerInterface, PreferencesManager.FirebaseRemoteConfigListener {

    private static final String TAG = "OptinActivity";
    /**
     * Result code for every exit that is not a success; it equals RESULT_CANCELED.
     */
    public static final int DEFAULT_RESULT = RESULT_CANCELED;
    public PreferencesManager mPreferencesManager;
    public ConstraintLayout contentLayout;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Index in pages of the next page to consider, not the page on screen. showNextPage advances
     * it after showing, so once the first page is up it is 1.
     */
    public int currentIndex = 0;
    /**
     * Ordered pages built by onConfigReady; only pages whose shouldShow held at build time are
     * added.
     */
    public final PageList pages = new PageList();
    public Dialog consentDialog;
    /**
     * Set by finishWithResult once it passes the consent-dialog check; onDestroy reads it to avoid
     * sending a second result.
     */
    public boolean finishing = false;
    /**
     * Set when a back press reaches a page that does not handle it; finishWithResult only
     * considers the reminder notification when this is true.
     */
    public boolean backPressed = false;
    /**
     * Raw list of extra permission parcelables from the launching intent, handed to page arguments
     * and to every shouldShow call; it stays empty when the extra is absent.
     */
    public ArrayList mExtraPermissions = new ArrayList<>();
    /**
     * Mirrors the stored "fromNotification" flag, which finishWithResult writes when it posts the
     * reminder; onCreate clears the stored copy so it counts for one launch only.
     */
    public boolean fromNotification = false;

    // Tracks whether the consent dialog is being shown or not
    public boolean consentDialogShowing = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d(TAG, "onCreate()");

        setContentView(R.layout.activity_optin);

        if (getIntent().hasExtra("bundle_extra_permissions")) {
            // API 33 added the typed getParcelableArrayListExtra overload; older versions use the
            // untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mExtraPermissions = getIntent().getParcelableArrayListExtra("bundle_extra_permissions", Parcelable.class);
            } else {
                mExtraPermissions = getIntent().getParcelableArrayListExtra("bundle_extra_permissions");
            }
        }

        Utils.isAppUpdated(this);

        mPreferencesManager = PreferencesManager.getInstance(this);
        // Launch counter, read and written back incremented on each onCreate; for example 0
        // becomes 1 on the first launch.
        int optinCount = (mPreferencesManager.prefs.getInt("optin_count", 0));

        mPreferencesManager.prefs.edit().putInt("optin_count", ++optinCount).apply();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // A consent update is pending only when terms were already accepted and the intent's
        // consent id differs from the stored global id. When both are missing they default to 0,
        // compare equal, and no dialog is shown.
        boolean hasConsentUpdate = Utils.hasAcceptedTerms(this)
                && getIntent() != null
                && getIntent().getIntExtra("bundle_extra_consent_id", 0)
                != PreferencesManager.getInstance(this).prefs.getInt("global_consent_id", 0);
        boolean showConsentDialog = hasConsentUpdate;

        consentDialogShowing = showConsentDialog;

        fromNotification = PreferencesManager.getInstance(this).prefs.getBoolean
                ("fromNotification", false);

        if (fromNotification) {
            PreferencesManager.getInstance(this).prefs.edit().putBoolean("fromNotification", false).apply();
        }

        Log.d(TAG, "checkFromNotifcation: " + fromNotification);

        Log.d(TAG, "startOptinFlow()");
        contentLayout = findViewById(R.id.constraintLayout);

        // Must run before showNextPage below, which reads pages starting at currentIndex 0; at
        // that index the guard in onConfigReady always lets the list build.
        onConfigReady();

        PreferencesManager preferencesManager = PreferencesManager.getInstance(this);
        // Later config updates call onConfigReady again, which rebuilds the list only while
        // currentIndex is below 2.
        preferencesManager.listener = this;

        // Finishes at once when terms were accepted and the re-optin interval has not passed, or
        // when no page can be shown. Because of the short-circuit, showNextPage is not called in
        // the first case.
        if ((!preferencesManager.isReoptinIntervalPassed()
                && Utils.hasAcceptedTerms(this))
                || !showNextPage()) {
            // When the consent dialog is pending, consentDialogShowing is already true, so this
            // call returns early and the dialog below still appears.
            finishWithResult(ActivityFinishingSource.ON_DESTROY, DEFAULT_RESULT, "");
        } else {
            // optin screen is visible, save timestamp
            long current = System.currentTimeMillis();
            // Written only when a page was actually put on screen.
            preferencesManager.prefs.edit().putLong("optin_shown_timestamp", current).apply();

            // sendFirstStat keeps its own stored flag, so the first-shown Calldorado stat goes out
            // once even if this branch runs again, while the Firebase event is logged every time.
            if (Utils.isFirstOptinOnly(OptinActivity.this) || Utils.shouldSkipScreen(OptinActivity.this, "welcome_screen_viewed")) {
                Log.d(TAG, "onCreate: StatConstants.FIRST_OPTIN_SHOWN recorded");
                logFirebaseEvent("optin_shown_first");
                sendFirstStat("optin_shown_first");
                preferencesManager.markScreenViewed("welcome_screen_viewed");
            }

            Log.d(TAG, "onCreate: StatConstants.OPTIN_SCREEN ");
            Calldorado.sendStat(this, "optin_shown");
            logFirebaseEvent("optin_shown");
        }

        // Always "migrate" when having alternative onboarding accepted
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("has_migrated_broken_user", false)
                && getSharedPreferences("cdo_pref_aftercall", 0).getBoolean("hasAlternativeACBeenAccepted", false)) {
            // The flag is set once, and the check above it keeps this block from running on later
            // launches.
            try {
                // Mark user as migrated
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("has_migrated_broken_user", true)
                        .apply();
            } catch (Exception e) {
                Log.e(TAG, "migrateBrokenUsers: " + e.getMessage());
            }
        }

        // With a consent update pending, the page that was just shown is removed so the dialog
        // stands alone; currentIndex stays advanced.
        if (consentDialogShowing) {
            Log.d(TAG, "onCreate: Show consent dialog");

            if (getCurrentPage() != null) {
                removePage(getCurrentPage());
            }

            if (contentLayout == null) {
                contentLayout = findViewById(R.id.constraintLayout);
            }

            // Both callbacks clear consentDialogShowing first so finishWithResult can proceed.
            // They finish only when no page remains: for a one-page list, currentIndex is 1 after
            // the first show, and 1 >= 1 finishes.
            consentDialog = ThirdPartyConsentDialog.show(this, new ThirdPartyConsentDialog.ThirdPartyUpdateListener() {
                @Override
                public void onBackPressed() {
                    Log.d(TAG, "onLater: ask when doing reoptin");
                    consentDialogShowing = false;
                    Calldorado.sendStat(OptinActivity.this, "optin_consent_dialog_update_later");
                    if (currentIndex >= pages.size()) {
                        finishWithResult(ActivityFinishingSource.BY_REOPTIN, RESULT_CANCELED, "OptinActivity's consent dialog onLater()");
                    }
                }

                @Override
                public void onAccepted2() {
                    Log.d(TAG, "onAccepted: ");
                    consentDialogShowing = false;
                    if (currentIndex >= pages.size()) {
                        finishWithResult(ActivityFinishingSource.BY_REOPTIN, RESULT_OK, "OptinActivity's consent dialog onAccepted()");
                    }

                    // Update consent ID from intent
                    mPreferencesManager.prefs.edit().putInt("global_consent_id", getIntent() != null ? getIntent().getIntExtra("bundle_extra_consent_id", 0) : 0).apply();
                }
            });
        }

        Log.d(TAG, "The running variant is base");

        // Ties back handling to this activity's lifecycle through the dispatcher instead of
        // overriding onBackPressed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * The current page gets the back press first through handleNext. Only if it returns false does
     * the activity mark backPressed and finish, and only when the fragment back stack is empty.
     * Pages are swapped with replace and never added to the back stack, so the count stays 0
     * unless something else adds entries.
     */
    public final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            String pageOnTopTag = getCurrentPage() != null ? getCurrentPage().getPageName() : null;

            if (getCurrentPage() != null) {
                Log.d(TAG, "onBackPressed() pageOnTopTag = " + pageOnTopTag + ", count = " + getSupportFragmentManager().getBackStackEntryCount());
                if (!getCurrentPage().handleNext()) {
                    backPressed = true;
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        Log.d(TAG, "onBackPressed() back from " + pageOnTopTag);
                        Calldorado.sendStat(OptinActivity.this, "optin_click_back");
                        finishWithResult(ActivityFinishingSource.ON_BACK, DEFAULT_RESULT, pageOnTopTag);
                        // Clears every back-stack entry after the result is set, so no fragment
                        // comes back while the activity finishes.
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            } else {
                // With no page attached, back always finishes with the default result.
                Log.d(TAG, "onBackPressed() getTopPage is null");
                Calldorado.sendStat(OptinActivity.this, "optin_click_back");
                finishWithResult(ActivityFinishingSource.ON_BACK, DEFAULT_RESULT, "OptinActivity");
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    };

    public final void removePage(BasePage fragment) {
        // commitAllowingStateLoss lets the removal go through even after state is saved. The pop
        // that follows is asynchronous and drops the top back-stack entry if there is one.
        getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss();

        getSupportFragmentManager().popBackStack();
    }

    public final BasePage getCurrentPage() {
        // Returns null when no fragment is attached. Otherwise the back-stack entry count is used
        // as the index into the fragment list, so with a count of 0 the first fragment is
        // returned. The cast assumes that fragment is a BasePage.
        if (getSupportFragmentManager().getFragments().size() == 0) {
            return null;
        }
        return (BasePage) getSupportFragmentManager().getFragments().get(
                getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Shows next page in flow
     *
     * @return if a page can be shown else if flow is finished
     */
    public final boolean showNextPage() {
        Log.d(TAG, "nextPage: curIndex = " + currentIndex + ", size: " + pages.size());

        // Running past the end finishes and returns false; onCreate relies on that false to detect
        // an empty flow.
        if (currentIndex >= pages.size()) {
            Log.d(TAG, "nextPage: Finished pages" + currentIndex);
            finishWithResult(ActivityFinishingSource.ON_DESTROY, DEFAULT_RESULT, "");
            return false;
        }


        // shouldShow is checked again at show time because permission state may have changed since
        // onConfigReady built the list.
        if (pages.get(currentIndex).shouldShow(this, mExtraPermissions)) {

            Log.d(TAG, "nextPage: should show page " + pages.get(currentIndex).getPageName());

            // First screen shown in optin shouldn't have any animation
            int currentAnimation =
                    (currentIndex == 0
                            ? 0
                            : (int) mPreferencesManager.prefs.getLong("firebase_optin_transition_animation", 2L));

            String tagToSet = pages.get(currentIndex).getPageName();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (currentAnimation == 1) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            } else if (currentAnimation == 2) {
                fragmentTransaction.setCustomAnimations(0, R.anim.alpha_in_and_scale, R.anim.alpha_in_and_scale, 0);
            }

            // Find page that is being launched through name
            BasePage pageToShow = null;
            // Looks up the page by name; with unique names this is the same object as
            // pages.get(currentIndex), and with duplicate names the first match wins.
            for (BasePage page : pages) {
                if (page.getPageName().equals(tagToSet)) {
                    pageToShow = page;
                    break;
                }
            }

            // replace is used without addToBackStack, so the previous page is dropped rather than
            // kept for back navigation.
            fragmentTransaction.replace(R.id.containerView, pageToShow);
            fragmentTransaction.commitAllowingStateLoss();

            // Figure out 'current step' (order) for this screen in the flow
            int currentOrder = -1;

            // Counts pages that are not NotificationPage up to and including currentIndex,
            // starting from -1, which gives a zero-based step. For [Welcome, Notification,
            // Location] at index 2, the step is 1.
            for (int i = 0; i <= currentIndex; i++) {
                if (!(pages.get(i) instanceof NotificationPage)) {
                    currentOrder++;
                }
            }

            // Figure out total number of steps
            int totalSteps = -1;

            // Subtracts one from the size if any NotificationPage exists, and only one even if
            // there are several; the list above gives 2 steps in total.
            for (BasePage pageExists : pages) {
                if (pageExists instanceof NotificationPage) {
                    totalSteps = pages.size() - 1;
                    break;
                }
            }

            if (totalSteps == -1) {
                totalSteps = pages.size();
            }

            pages.get(currentIndex).currentStep = currentOrder;
            pages.get(currentIndex).totalSteps = totalSteps;

            // Advances only after a successful show. The else branch advances and recurses, so a
            // run of skipped pages ends at either a showable page or the end-of-list finish.
            currentIndex += 1;

            return true;
        } else {
            Log.d(TAG, "nextPage: should not show");
            currentIndex += 1;
            return showNextPage();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Disabling battery optimization uses 59732
        int extractedRequestCode = requestCode & 0xffff;

        Log.d(TAG, "onActivityResult: " + extractedRequestCode);

        // Both outcomes finish with RESULT_OK; only the stat sent differs.
        if (extractedRequestCode == 59732) {
            if (resultCode == RESULT_OK) {
                Calldorado.sendStat(this, "optin_permission_battery_optimized_off");
                Log.d(TAG, "onActivityResult: BatteryOptimizations disabled, yay!");
            } else {
                Calldorado.sendStat(this, "optin_permission_battery_optimized_on");
                Log.d(TAG, "onActivityResult: BatteryOptimizations enabled.. :-(");
            }

            finishWithResult(ActivityFinishingSource.BY_BATTERY_OPTIMIZATION, RESULT_OK, "OptinActivity's onActivityResult()");
        } else if (extractedRequestCode == 59731) {
            // The other known request code finishes as a page-triggered exit; any other code
            // leaves the activity running.
            finishWithResult(ActivityFinishingSource.BY_PAGE, RESULT_OK, "OptinActivity's onActivityResult()");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        // Static flag that other code can read to tell whether the opt-in screen is on screen;
        // onStop clears it.
        OptinApi.isActivityVisible = true;
        super.onStart();
    }

    @Override
    public final void onStop() {
        OptinApi.isActivityVisible = false;
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        Log.d(TAG, "onDestroy()");

        // Makes sure a result is set when the activity is destroyed without passing through
        // finishWithResult. The call still returns early if the consent dialog is showing.
        if (!finishing) {
            finishWithResult(ActivityFinishingSource.ON_DESTROY, DEFAULT_RESULT, "OptinActivity");
        }

        // Cancels the dialog so it does not outlive the activity's window.
        if (consentDialog != null && consentDialog.isShowing()) {
            consentDialog.cancel();
            consentDialog = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Sends an "away" stat when the activity pauses on a page that is not ready. Welcome and
        // Location pages skip the stat while their own flag is set, then clear it so the next
        // pause counts. The overlay page skips it while overlayRequested is set and does not reset
        // that flag. Notification and Chinese pages always send it.
        BasePage pageOnTop = getCurrentPage();

        if (pageOnTop != null) {
            String pageName = pageOnTop.getPageName();
            if (pageName != null && !pageOnTop.ready) {
                Log.d(TAG, "onPause: Adding away stat because for = " + pageName);
                switch (pageName) {
                    case "WelcomePage":
                        if (pageOnTop instanceof WelcomePage && !((WelcomePage) pageOnTop).hasPendingRequest) {
                            Calldorado.sendStat(this, "optin_screen_intro_away");
                        }
                        if (pageOnTop instanceof WelcomePage) {
                            ((WelcomePage) pageOnTop).hasPendingRequest = false;
                        }
                        break;
                    case "LocationPage":
                        if (pageOnTop instanceof LocationPage) {
                            LocationPage locationPage = (LocationPage) pageOnTop;
                            if (!locationPage.pendingFlag) {
                                Calldorado.sendStat(this, "optin_screen_location_away");
                            }
                            locationPage.pendingFlag = false;
                        }
                        break;
                    case "OverlayPage":
                        if (pageOnTop instanceof OverlayPage && !((OverlayPage) pageOnTop).overlayRequested) {
                            Calldorado.sendStat(this, "optin_screen_overlay_away");
                        }
                        break;
                    case "NotificationPage":
                        Calldorado.sendStat(this, "optin_screen_notification_away");
                        break;
                    case "ChinesePage":
                        Calldorado.sendStat(this, "optin_screen_chinese_away");
                        break;
                    default:
                        break;
                }
            }
        }
        super.onPause();
    }

    /**
     * Updates local lists with values of globalConfig
     */
    @Override
    public final void onConfigReady() {

        // After two pages have been passed, a late config no longer rebuilds the list mid-flow.
        if (currentIndex >= 2) {
            Log.d(TAG, "firebaseConfigsReady: " + currentIndex);
            return;
        }

        ArrayList<String> screens = mPreferencesManager.getScreensOrder();
        Log.d(TAG, "gotConfig: " + screens);

        // currentIndex is kept across a rebuild, so a rebuild at index 1 continues from position 1
        // of the new list.
        pages.clear();

        for (String pageName : screens) {
            BasePage basePage = null;

            // Unknown names leave basePage null and are skipped; a name that appears twice in the
            // order creates two separate instances.
            switch (pageName) {
                case "NotificationPage": {
                    Bundle args = new Bundle();
                    basePage = new NotificationPage();
                    basePage.setArguments(args);
                    break;
                }
                case "WelcomePage": {
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("bundle_extra_permissions", mExtraPermissions);
                    basePage = new WelcomePage();
                    basePage.setArguments(args);
                    break;
                }
                case "OverlayPage": {
                    Bundle args = new Bundle();
                    basePage = new OverlayPage();
                    basePage.setArguments(args);
                    break;
                }
                case "LocationPage": {
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("bundle_extra_permissions", mExtraPermissions);
                    basePage = new LocationPage();
                    basePage.setArguments(args);
                    break;
                }
                case "ChinesePage": {
                    Bundle args = new Bundle();
                    basePage = new ChinesePage();
                    basePage.setArguments(args);
                    break;
                }
                default:
                    break;
            }

            if (basePage != null) {
                // The activity reference is set before shouldShow, which runs right after.
                basePage.activity = this;

                if (basePage.shouldShow(this, mExtraPermissions)) {
                    // Adding at index size appends, so the list keeps the configured order minus
                    // the pages that fail shouldShow.
                    pages.add(pages.size(), basePage);
                }
            }
        }
    }

    /**
     * Handles logic for finishing activity
     *
     * @param originPageTag Tag of the page that triggers finishing, used for logging
     */
    public final void finishWithResult(ActivityFinishingSource source, int status, String originPageTag) {

        // Returning here leaves finishing false, so a later onDestroy tries again.
        if (consentDialogShowing) {
            Log.d(TAG, "Not finishing since the consent dialog is showing to the user");
            return;
        }

        finishing = true;

        Log.d(TAG, "finishing optin from " + originPageTag + ", status OK = " + (status == RESULT_OK) + ", source = " + source.toString());

        Intent returnIntent = new Intent();

        // drop_out_step is added only when a page is attached.
        if (getCurrentPage() != null) {
            returnIntent.putExtra("drop_out_step", getCurrentPage().getPageName());
        }

        // Saves source from which we are returning result (e.g. button, onDestroy or other)
        returnIntent.putExtra("drop_out_source", source.toString());

        // Gives the intent the class loader that can unmarshal the ThirdParty parcelables in the
        // list below.
        returnIntent.setExtrasClassLoader(ThirdParty.class.getClassLoader());
        returnIntent.putExtra("EXTRA_THIRD_PARTY_LIST", ThirdPartyList.restoreListFromPref(this));

        PreferencesManager prefs = PreferencesManager.getInstance(OptinActivity.this);

        boolean eulaGranted = prefs.prefs.getBoolean("optin_eula_accepted", false);
        returnIntent.putExtra("status_consent_eula_granted", eulaGranted);

        boolean ppGranted = prefs.prefs.getBoolean("optin_pp_accepted", false);
        returnIntent.putExtra("status_consent_pp_granted", ppGranted);

        setResult(status, returnIntent);
        // The callback runs only once at least one page has been considered; the immediate finish
        // in onCreate's first condition happens at index 0 and skips it.
        if (OptinApi.callback != null && currentIndex != 0) {
            OptinApi.callback.onOptinFinished();
        }
        // The reminder is considered only after a back press, when the stored flag allows it
        // (default true) and needsPermissionPrompt is false. If a prompt is needed, the else
        // branch cancels the reminder instead.
        if (backPressed && mPreferencesManager.prefs.getBoolean("firebase_should_send_notification", true) && !Utils.needsPermissionPrompt(this)) {

            Log.d("Utils", "sendPermissionNotificatioin");

            SharedPreferences notificationPrefs = PreferencesManager.getInstance(OptinActivity.this).prefs;
            Log.d("PreferencesManager", "timeIntervalPast: hours past = "
                    + (System.currentTimeMillis() - notificationPrefs.getLong("notification_sent_timestamp", 0L)) / 3600000L);

            // Whole hours since the last reminder, using integer division by 3600000, compared
            // with the stored interval. For example, 25 hours against 24 sends. A missing
            // timestamp of 0 yields a very large count, and an interval of 0 lets every back press
            // qualify.
            if ((System.currentTimeMillis() - notificationPrefs.getLong("notification_sent_timestamp", 0L)) / 3600000L
                    >= notificationPrefs.getLong("firebase_notification_interval_hours", 0L)) {
                Log.d("Utils", "sendPermissionNotificatioin: Time for sending notification");
                PreferencesManager.getInstance(OptinActivity.this).prefs.edit()
                        .putLong("notification_sent_timestamp", System.currentTimeMillis()).apply();
                NotificationManagerCompat notificationManagerCompat;
                notificationManagerCompat = NotificationManagerCompat.from(this);


                // Notification channels exist from API 26; the channel must be registered before
                // the builder below posts to its id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    String name = getString(R.string.Channel_name_permissions);
                    String description = getString(R.string.Channel_description_permissions);
                    NotificationChannel channel = new NotificationChannel("11443365", name, importance);
                    channel.setDescription(description);
                    // Register the channel with the system. You can't change the importance
                    // or other notification behaviors after this.
                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);
                }

                Intent resultIntent = new Intent(this, OptinNotificationBroadcast.class);

                resultIntent.putExtra("from_notification", true);
                // Stored so the next onCreate knows it was opened from this reminder.
                PreferencesManager.getInstance(this).prefs.edit().putBoolean("fromNotification", true).apply();
                // With request code 0 and no update flag, the same broadcast PendingIntent is
                // reused for each reminder.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, resultIntent,
                        PendingIntent.FLAG_IMMUTABLE);

                PreferencesManager titlePrefs = PreferencesManager.getInstance(OptinActivity.this);
                PreferencesManager bodyPrefs = PreferencesManager.getInstance(OptinActivity.this);
                // Title and body come from stored strings, with string resources as fallbacks when
                // nothing is stored.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, "11443365")
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentTitle(titlePrefs.prefs.getString("notificationTitleText", titlePrefs.context.getString(2131952353)))
                                .setContentText(bodyPrefs.prefs.getString("notificationBodyText", bodyPrefs.context.getString(2131952352)))
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true)
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

               Calldorado.sendStat(this, "optin_notification_shown");

                // A fixed id means each new reminder replaces the previous one, and the cancel
                // branch below targets the same one.
                notificationManagerCompat.notify(114234, mBuilder.build());

            }

        } else if(Utils.needsPermissionPrompt(this)){
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(114234);
        }
        // Reached on every path that gets past the consent-dialog check.
        finish();



    }

    public final void logFirebaseEvent(String eventName) {
        // Logs with no parameters; mFirebaseAnalytics is set in onCreate before any call reaches
        // here.
        mFirebaseAnalytics.logEvent(eventName, null);
    }

    public final void sendFirstStat(String eventName) {
        // The event name doubles as the preference key. The flag is written true every time, and
        // the stat is sent only when it was false before, so the stat goes out once per stored
        // preferences.
        final SharedPreferences sharedPrefs = PreferencesManager.getInstance(OptinActivity.this).prefs;
        boolean flagValue = sharedPrefs.getBoolean(eventName, false);
        sharedPrefs.edit().putBoolean(eventName, true).apply();
        if (!flagValue) {
            Log.d(TAG, "sendFirstStat: sending first stat = " + eventName);
            Calldorado.sendStat(this, eventName);
        }
    }

    /**
     * The constant's name is what goes into the drop_out_source extra of the result.
     */
    public enum ActivityFinishingSource {
        ON_DESTROY,
        ON_BACK,
        BY_PAGE,
        BY_CONSENT_UPDATE,
        BY_REOPTIN,
        BY_BATTERY_OPTIMIZATION,
    }
}
