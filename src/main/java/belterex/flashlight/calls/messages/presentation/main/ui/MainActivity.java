/*
 * Runs the main flash alert screen. It binds the toggle rows for call, overlay, notification,
 * normal, vibrate, silent and quiet hours. It saves each toggle to shared preferences. It lets the
 * master flash alert take effect only while camera and phone-state permissions are held. onCreate
 * wires the views, restores saved states, registers receivers and may show a what's-new dialog, a
 * rating dialog and an ad. onResume sends usage stats, reapplies the language and refreshes the
 * main button. Permission and settings round trips are matched by request code: 2860 for runtime
 * permissions, 200 for the notification toggle and 201 for the overlay toggle.
 */
package belterex.flashlight.calls.messages.presentation.main.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelririx.android.ads.model.ads.AdModel;
import com.calldorado.Calldorado;
import com.calldorado.inappupdate.InAppUpdateActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.OverlayGuideActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import belterex.flashlight.calls.messages.FlashApplication;
import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.UtilsApp;
import belterex.flashlight.calls.messages.base.extensions.ActivityExtensionsKt;
import belterex.flashlight.calls.messages.di.DependencyProvider;
import belterex.flashlight.calls.messages.genericoptin.SetupAppFirebaseRemoteConfig;
import belterex.flashlight.calls.messages.listener.CallEventBroadcastReceiver;
import belterex.flashlight.calls.messages.listener.FlashManager;
import belterex.flashlight.calls.messages.presentation.base.cmp.CMPManager;
import belterex.flashlight.calls.messages.presentation.flashfreelocations.ui.FlashFreeLocationsActivity;
import belterex.flashlight.calls.messages.presentation.main.viewmodel.MainViewModel;
import belterex.flashlight.calls.messages.presentation.settings.ui.SettingsActivity;
import belterex.flashlight.calls.messages.services.Serviceloop.AlarmFun;
import belterex.flashlight.calls.messages.starrating.RatingDialogFragment;
import belterex.flashlight.calls.messages.ui.activities.ManagerAppsActivity;
import belterex.flashlight.calls.messages.ultis.AppUtils;
import belterex.flashlight.calls.messages.ultis.CameraRationalDialog;
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;
import belterex.flashlight.calls.messages.ultis.SharedPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainActivity extends InAppUpdateActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Value of the "after_call_screen" extra that means no action was requested; onCreate handles
     * only 200 and 201 besides it.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Static so the flag survives recreate() and later launches in the same process. This keeps
     * onCreate from registering a second phone-state receiver on the application context.
     */
    public static boolean isCallEventReceiverRegistered;

    public Button flashAlertButton;
    public RadioButton normalRadioButton, vibrateRadioButton, silentRadioButton, callRadioButton, notificationListenerRadioButton, overlayRadioButton;
    public FlashManager flashManager;
    public SharedPreferences sharedPreferences;

    public CMPManager cmpManager;
    public DrawerLayout drawerLayout;
    public MenuItem cmpMenuItem;

    public FrameLayout adContainer;
    public AdModel adModel;
    public TextView infoText;

    public ConstraintLayout dndLayout, dndStartLayout, dndStopLayout;
    public TextView dndStartText, dndStopText;
    public RadioButton dndRadioButton;
    public MainViewModel viewModel;
    public SharePreferenceUtils sharePreferenceUtils;

    /**
     * Sets idle on any FlashManager this screen started and drops the reference before finishing,
     * so a later back press cannot reach a stale instance.
     */
    public final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            if (flashManager != null) {
                flashManager.idle = true;
                flashManager = null;
            }
            finish();
        }
    };

    /**
     * Registered through LocalBroadcastManager for "language_changed" in onCreate and unregistered
     * in onDestroy. recreate() runs onCreate again, so applyLocale and layout inflation pick up
     * the new language index.
     */
    public final BroadcastReceiver languageChangeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            recreate(); // Restart activity to apply changes
        }
    };

    /**
     * One dialog instance is shared by camera and phone-state denials; isCameraRationaleShowing
     * inspects this instance so a second copy is not shown on top.
     */
    public final CameraRationalDialog cameraRationalDialog = new CameraRationalDialog();

    /**
     * Returns a new list on each call holding the five permissions the opt-in covers. onCreate
     * passes it to OptinApi.shouldShowOptin and gives the boolean result to the view model
     * factory.
     */
    public static ArrayList<OptinPermission> getOptinPermissions() {
        ArrayList<OptinPermission> permissionsList = new ArrayList<>();
        permissionsList.add(OptinPermission.CONTACTS);
        permissionsList.add(OptinPermission.PHONE_STATE);
        permissionsList.add(OptinPermission.OVERLAY);
        permissionsList.add(OptinPermission.NOTIFICATION);
        permissionsList.add(OptinPermission.LOCATION);
        return permissionsList;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The provider singleton supplies the consent use cases shared by CMPManager and the view
        // model factory below.
        DependencyProvider dependencyProvider = DependencyProvider.Companion.getInstance();

        cmpManager = new CMPManager(this, dependencyProvider.getIsConsentRequiredUseCase());

        // Whether the opt-in should be shown is computed once, at creation, and fixed into the
        // factory; later permission changes do not reach this argument.
        ViewModelProvider.Factory factory = new MainViewModel.Factory(
                OptinApi.shouldShowOptin(MainActivity.this,
                        getOptinPermissions()),
                dependencyProvider.getShouldCMPPreloadUseCase(),
                dependencyProvider.getShouldShowCMPAfterOptinUseCase(),
                dependencyProvider.getShouldAllowPersonalisedAdsUseCase(),
                dependencyProvider.getShouldShowCMPOptionInMenuUseCase());

        viewModel = new ViewModelProvider(this, factory).get(MainViewModel.class);
        int actionBarColor = Color.parseColor("#FFFFFF");
        int typeFaceColor = Color.parseColor("#5a5a5a");
        int subTitleColor = Color.parseColor("#000000");

        Calldorado.setColors(this,
                actionBarColor, typeFaceColor, subTitleColor);
        Calldorado.start(this);
        // The locale is applied before setContentView, so the inflated layout and the strings read
        // below resolve against the chosen language.
        applyLocale();
        setContentView(R.layout.activity_main);
        // Container view of InAppUpdateActivity
        setSnackbarContainer(findViewById(R.id.snackbar_container));

        setSupportActionBar(findViewById(R.id.toolbar));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer; syncState draws the
        // indicator to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigatin_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();
        cmpMenuItem = menu.findItem(R.id.msg_action);
        // The consent entry starts hidden; cmpMenuItem keeps the reference so it can be made
        // visible later.
        cmpMenuItem.setVisible(false);

        flashAlertButton = findViewById(R.id.btn_flash_alert);
        notificationListenerRadioButton = findViewById(R.id.check_notification_listener);
        callRadioButton = findViewById(R.id.check_call);
        overlayRadioButton = findViewById(R.id.check_overlay);
        normalRadioButton = findViewById(R.id.radio_normal);
        vibrateRadioButton = findViewById(R.id.radio_vibrate);
        silentRadioButton = findViewById(R.id.radio_silent);

        adContainer = findViewById(R.id.ad_container);
        infoText = findViewById(R.id.checkTextView);

        dndLayout = findViewById(R.id.dnd_layout);
        dndStartLayout = findViewById(R.id.dnd_start);
        dndStopLayout = findViewById(R.id.dnd_stop);
        dndStartText = findViewById(R.id.dnd_start_time);
        dndStopText = findViewById(R.id.dnd_stop_time);
        dndRadioButton = findViewById(R.id.check_dnd);

        // Whole rows, not just the radio buttons, send clicks to onClick, which tells them apart
        // by view id.
        findViewById(R.id.call_item).setOnClickListener(this);
        findViewById(R.id.overlay_item).setOnClickListener(this);
        findViewById(R.id.notification_item).setOnClickListener(this);
        flashAlertButton.setOnClickListener(this);

        findViewById(R.id.normal_item).setOnClickListener(this);
        findViewById(R.id.vibrate_item).setOnClickListener(this);
        findViewById(R.id.silent_item).setOnClickListener(this);

        dndLayout.setOnClickListener(this);
        dndStartLayout.setOnClickListener(this);
        dndStopLayout.setOnClickListener(this);

        // Registering on the application context keeps the receiver independent of this activity
        // instance; the static flag limits it to once per process.
        if (!isCallEventReceiverRegistered) {
            CallEventBroadcastReceiver receiver = new CallEventBroadcastReceiver();
            IntentFilter iff = new IntentFilter("android.intent.action.PHONE_STATE");
            getApplicationContext().registerReceiver(receiver, iff);
            isCallEventReceiverRegistered = true;
        }

        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        // "data_app" holds flash_alert, call, nomal, vibrate, silent and the sms_on and sms_off
        // timings. The dnd keys and the sms and notification flags live in SharePreferenceUtils
        // instead.
        sharedPreferences = getSharedPreferences("data_app", Context.MODE_PRIVATE);
        sharedPreferences.getInt("sms_on", 150);
        sharedPreferences.getInt("sms_off", 150);
        sharedPreferences.getInt("times", 10);

        // Every toggle here defaults to checked when its key has never been written.
        callRadioButton.setChecked(sharedPreferences.getBoolean("call", true));
        // If flash alerts are active but AlarmFun reports its service as not running, the
        // notification service is restarted.
        if (!AlarmFun.isServiceRunning(this)) {
            if (AlarmFun.isFlashAlertActive(this)) {
                AlarmFun.restartNotificationService(this);
            }
        }
        overlayRadioButton.setChecked(SharePreferenceUtils.getInstance(this).isSmsEnabled());
        notificationListenerRadioButton.setChecked(SharePreferenceUtils.getInstance(this).isNotificationEnabled());
        normalRadioButton.setChecked(sharedPreferences.getBoolean("nomal", true));
        vibrateRadioButton.setChecked(sharedPreferences.getBoolean("vibrate", true));
        silentRadioButton.setChecked(sharedPreferences.getBoolean("silent", true));
        boolean isDndOn = sharePreferenceUtils.preferences.getBoolean("dnd", false);
        dndRadioButton.setChecked(isDndOn);
        dndStartLayout.setEnabled(isDndOn);
        dndStopLayout.setEnabled(isDndOn);
        // Quiet hours are stored as hour * 100 + minute, so the defaults 1000 and 600 display as
        // 10:00 and 06:00. Dividing by 100 gives the hour and modulo 100 gives the minute, each
        // padded to two digits.
        int savedDndStart = sharePreferenceUtils.preferences.getInt("dnd_start", 1000);
        int savedDndStop = sharePreferenceUtils.preferences.getInt("dnd_stop", 600);
        dndStartText.setText(String.format("%02d", savedDndStart / 100) + ":" + String.format("%02d", savedDndStart % 100));
        dndStopText.setText(String.format("%02d", savedDndStop / 100) + ":" + String.format("%02d", savedDndStop % 100));

        ActivityExtensionsKt.observe(this, viewModel.getUiState(), new ActivityActionHandler(this, 2));

        try {
            drawerLayout = findViewById(R.id.drawer_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new SetupAppFirebaseRemoteConfig().setupRemoteConfig(MainActivity.this);
        boolean isUpdated;

        try {
            // The app counts as updated when its first install time and last update time differ;
            // on a fresh install they are equal.
            isUpdated = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime != getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            isUpdated = false;
            e.printStackTrace();
        }

        // An updated install shows the what's-new dialog once and then marks it as seen. A fresh
        // install marks it seen right away, so that install never shows the dialog, even after
        // later updates.
        if (isUpdated) {
            SharedPreference feature = new SharedPreference(MainActivity.this);
            if (!feature.preferences.getBoolean("dnd_location_feature_seen", false)) {
                Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(1);
                // Not cancelable, so only the OK view closes it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_alert);
                ((TextView) dialog.findViewById(R.id.txtTitle)).setText(getString(R.string.what_s_new_android_12_implementation));
                ((TextView) dialog.findViewById(R.id.txtDescription)).setText(getString(R.string.we_have_added_dnd_and_location_feature_to_be_in_sync_with_android_12_changes));
                TextView tvOk = dialog.findViewById(R.id.tvOk);
                tvOk.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
                SharedPreference sharedPreference = new SharedPreference(MainActivity.this);
                sharedPreference.preferences.edit().putBoolean("dnd_location_feature_seen", true).apply();
            }
        } else {
            SharedPreference sharedPreference = new SharedPreference(this);
            sharedPreference.preferences.edit().putBoolean("dnd_location_feature_seen", true).apply();
        }

        if (!AlarmFun.isServiceRunning(this)) {
            if (AlarmFun.isFlashAlertActive(this)) {
                AlarmFun.restartNotificationService(this);
            }
        }

        // A launch from the after-call screen carries 200 or 201 to flip the notification or
        // overlay toggle. It behaves like a tap on that row, including the settings prompt when
        // the service check fails.
        int afterCallScreenAction = getIntent().getIntExtra("after_call_screen", DEFAULT_VALUE);
        if (afterCallScreenAction != DEFAULT_VALUE) {
            if (afterCallScreenAction == 200) {
                // With notifications already on, this only turns them off. Turning them on needs
                // the service running and opens ManagerAppsActivity; otherwise the 200 settings
                // prompt appears.
                if (SharePreferenceUtils.getInstance(MainActivity.this).isNotificationEnabled()) {
                    SharePreferenceUtils.getInstance(MainActivity.this).setNotificationEnabled(false);
                    notificationListenerRadioButton.setChecked(false);
                } else {
                    if (AlarmFun.isServiceRunning(MainActivity.this)) {
                        SharePreferenceUtils.getInstance(MainActivity.this).setNotificationEnabled(true);
                        notificationListenerRadioButton.setChecked(true);
                        startActivity(new Intent(MainActivity.this, ManagerAppsActivity.class));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    } else {
                        showSettingsRationale(MainActivity.this, 200);
                    }
                }
            }
            if (afterCallScreenAction == 201) {
                // Turning the overlay flag off is always allowed; turning it on needs the service
                // running, else the 201 settings prompt appears.
                if (SharePreferenceUtils.getInstance(MainActivity.this).isSmsEnabled()) {
                    overlayRadioButton.setChecked(false);
                    SharePreferenceUtils.getInstance(MainActivity.this).setSmsEnabled(false);

                } else {
                    if (AlarmFun.isServiceRunning(MainActivity.this)) {
                        overlayRadioButton.setChecked(true);
                        SharePreferenceUtils.getInstance(MainActivity.this).setSmsEnabled(true);

                    } else {

                        showSettingsRationale(MainActivity.this, 201);
                    }
                }
            }
        }

        // Pairs with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(languageChangeReceiver, new IntentFilter("language_changed"));

        // The rating dialog needs the remote flag on, the ready-to-rate flag set and no rating
        // recorded. Under three cancels it waits 24 hours after the last cancel; from three on it
        // waits seven days. Example: count 1, last cancel 10 hours ago, so no dialog.
        if (FirebaseRemoteConfig.getInstance().getValue("in_app_rating_controller").asBoolean() && new SharedPreference(this).preferences.getBoolean("is_ready_to_rate", false) && !new SharedPreference(this).preferences.getBoolean("is_rated", false)) {
            if (new SharedPreference(this).preferences.getInt("rating_cancel_count", 0) < 3) {
                if (new SharedPreference(this).preferences.getLong("rating_cancel_time", 0) < (System.currentTimeMillis() - TimeUnit.HOURS.toMillis(24))) {
                    // The first-shown stat is sent only while no cancel has been recorded yet.
                    if (new SharedPreference(this).preferences.getInt("rating_cancel_count", 0) == 0) {
                        Calldorado.sendStat(getApplicationContext(), "first_rating_dialog_shown");
                    }

                    Bundle ratingArgs = new Bundle();
                    ratingArgs.putString("KEY_TITLE", "");
                    RatingDialogFragment ratingDialog = new RatingDialogFragment();
                    ratingDialog.setArguments(ratingArgs);
                    ratingDialog.show(getSupportFragmentManager(), "RatingDialogFragment.TAG");
                }
            } else {
                if (new SharedPreference(this).preferences.getLong("rating_cancel_time", 0) < (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))) {
                    Bundle ratingArgs = new Bundle();
                    ratingArgs.putString("KEY_TITLE", "");
                    RatingDialogFragment ratingDialog = new RatingDialogFragment();
                    ratingDialog.setArguments(ratingArgs);
                    ratingDialog.show(getSupportFragmentManager(), "RatingDialogFragment.TAG");
                }
            }
        }

        // Observe ad from AdsManager
        FlashApplication.instance.getAdManager().getAdList().observe(this, new AdLoadObserver(this, 0));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // adModel stays null unless an ad was assigned, so destroyAd is skipped when none arrived.
        if (adModel != null) {
            FlashApplication.instance.getAdManager().destroyAd(adModel);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(languageChangeReceiver);
        super.onDestroy();
    }


    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings and flash-free locations open only while flash_alert is true; otherwise a toast
        // reports that flash alerts are off. CLEAR_TOP removes activities stacked above an
        // existing instance of the target.
        if (id == R.id.settings) {
            if (sharedPreferences.getBoolean("flash_alert", false)) {

                Intent intent = new Intent(this, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } else {
                Toast.makeText(this, getString(R.string.flash_alert_off), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.report_app) {
            UtilsApp.sendText(this, getString(R.string.email_for_bug));
        } else if (id == R.id.rate_app) {
            UtilsApp.openUrl(this, getString(R.string.message_rate_app));
        } else if (id == R.id.share) {
            UtilsApp.openOtherApps(this);
        } else if (id == R.id.msg_action) {
            // The consent form is opened with true as its first argument and a callback bound to
            // this activity; the remaining two arguments are null.
            cmpManager.presentConsent(true, new ActivityUnitAction(this, 0), null, null);
        } else if (id == R.id.privacy_policy_menu_item) {
            UtilsApp.openUrl(this, getString(R.string.privacy_policy_url));
        } else if (id == R.id.frequency_frees) {
            if (sharedPreferences.getBoolean("flash_alert", false)) {

                Intent intent = new Intent(this, FlashFreeLocationsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } else {
                Toast.makeText(this, getString(R.string.flash_alert_off), Toast.LENGTH_SHORT).show();
            }
        }

        // The drawer is closed after any selection; drawerLayout was set in onCreate.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 returns from notification-listener settings. If the service now runs,
        // notifications are enabled and the guide is shown. Otherwise a toast asks for the
        // permission and the toggle is forced off.
        if (requestCode == 200) {

            if (AlarmFun.isServiceRunning(MainActivity.this)) {
                SharePreferenceUtils.getInstance(MainActivity.this).setNotificationEnabled(true);
                notificationListenerRadioButton.setChecked(true);
                showNotificationGuide();
            } else {
                Toast.makeText(this, getString(R.string.you_need_to_grant_permission), Toast.LENGTH_SHORT).show();
                SharePreferenceUtils.getInstance(this).setNotificationEnabled(false);
                notificationListenerRadioButton.setChecked(false);
            }
        }

        // Code 201 applies the same service check to the overlay flag, without a guide.
        if (requestCode == 201) {

            if (AlarmFun.isServiceRunning(MainActivity.this)) {
                overlayRadioButton.setChecked(true);
                SharePreferenceUtils.getInstance(MainActivity.this).setSmsEnabled(true);
            } else {
                Toast.makeText(this, getString(R.string.you_need_to_grant_permission), Toast.LENGTH_SHORT).show();
                overlayRadioButton.setChecked(false);
                SharePreferenceUtils.getInstance(MainActivity.this).setSmsEnabled(false);
            }
        }
        // Code 170 reruns the permission check with prompting allowed.
        if (requestCode == 170) {
            checkPermissions(true);
        }
    }

    /**
     * OK enables notifications, opens ManagerAppsActivity and sets the guide-shown flag, so later
     * taps on the notification row skip this dialog. Cancel only dismisses, so the guide appears
     * again on the next tap.
     */
    public final void showNotificationGuide() {
        AlertDialog.Builder alertBuolder = new AlertDialog.Builder(this);
        alertBuolder.setTitle(R.string.notifications);
        alertBuolder.setMessage(R.string.notification_guide_des);
        alertBuolder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SharePreferenceUtils.getInstance(MainActivity.this).setNotificationEnabled(true);
                notificationListenerRadioButton.setChecked(true);
                Intent intent = new Intent(MainActivity.this, ManagerAppsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                sharePreferenceUtils.editor.putBoolean("have_already_shown_notifications_guide", true).apply();
            }
        });

        alertBuolder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBuolder.setCancelable(false);
        AlertDialog alert = alertBuolder.create();
        alert.show();
    }

    /**
     * The request code picks the dialog text: 201 for the overlay prompt, 200 for the notification
     * prompt. Both open notification-listener settings. onActivityResult later uses the same code
     * to decide which toggle to update.
     */
    public final void showSettingsRationale(final Context context, final Integer startActivityForResultId) {

        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        if (startActivityForResultId == 201) {
            alertBuilder.setTitle(R.string.settings_rationale_title);
            alertBuilder.setMessage(R.string.settings_rationale_content);
        }
        if (startActivityForResultId == 200) {
            alertBuilder.setTitle(R.string.settings_rationale_title_123);
            alertBuilder.setMessage(R.string.settings_rationale_content_123);
        }
        alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                final MainActivity activity = MainActivity.this;

                // The caller's code is passed through unchanged so the result comes back tagged
                // with it.
                activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), startActivityForResultId);

                final Intent intent = new Intent(activity, OverlayGuideActivity.class);

                // The overlay guide is posted 400 ms after the settings launch, so it starts after
                // that screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(intent);
                    }
                }, 400);

            }
        });

        alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertBuilder.setCancelable(false);
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * When permissions are missing and prompting is allowed, only the missing ones are requested
     * under code 2860. In every other case the button is just refreshed. From onResume, with
     * false, missing permissions therefore leave the button on "turn on" with no prompt.
     */
    public final void checkPermissions(boolean showDeniedAlert) {
        if (!AppUtils.hasCameraAndPhonePermissions(this) && showDeniedAlert) {
            ArrayList<String> permissionList = new ArrayList<>();
            boolean hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            if (!hasCameraPermission) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            boolean hasPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (!hasPhoneStatePermission) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!permissionList.isEmpty()) {
                String[] permissions = permissionList.toArray(new String[0]);
                requestPermissions(permissions, 2860);
            }
        } else {
            updateFlashAlertUi();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        long currentTime = System.currentTimeMillis();
        long sessionTriggerTime = prefs.getLong("previousSessionTriggerTime", 0L);
        long dauTriggerTime = prefs.getLong("previousDauTriggerTime", 0L);
        long dauDifference = currentTime - dauTriggerTime;

        // previousDauTriggerTime holds the next local midnight after the last daily stat, and it
        // starts at 0, so the first resume counts. Example: a resume at 15:00 sends app_dau and
        // stores the following 00:00; later resumes that day find a negative difference and skip.
        if (dauDifference > 0) {
            Calldorado.sendStat(getApplicationContext(), "app_dau");
            SharedPreferences.Editor editor = prefs.edit();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.HOUR_OF_DAY, 24);

            editor.putLong("previousDauTriggerTime", c.getTimeInMillis()).commit();
        }

        // A first-ever resume records a session. Later ones count again only after 600000 ms:
        // after 9 minutes, 540000 / 600000 is 0 and nothing is sent; after 12 minutes the quotient
        // is 1.
        if (sessionTriggerTime == 0) {
            Calldorado.sendStat(getApplicationContext(), "app_session");
            prefs.edit().putLong("previousSessionTriggerTime", currentTime).commit();
        } else {
            // A new session is counted once ten minutes have passed
            if ((currentTime - sessionTriggerTime) / 600000 > 0) {
                Calldorado.sendStat(getApplicationContext(), "app_session");
                prefs.edit().putLong("previousSessionTriggerTime", currentTime).commit();
            }
        }

        // Reapplied on each resume so a language chosen elsewhere takes effect. Passing false
        // refreshes the button without prompting on every resume.
        applyLocale();
        checkPermissions(false);
        checkForUpdate();
    }


    public final void applyLocale() {
        String languageToLoad = "en";
        String countryCode = "";

        // Index 1 maps to pt-BR, 2 to ko, 3 to es; 0 and any other value keep en with no country.
        switch (SharePreferenceUtils.getInstance(this).getLanguageIndex()) {
            case 1:
                languageToLoad = "pt";
                countryCode = "BR";
                break;
            case 2:
                languageToLoad = "ko";
                break;
            case 3:
                languageToLoad = "es";
                break;
            case 0:
            default:
                break;
        }

        // Only on the first run, the device language replaces the stored choice, and a pt, ko or
        // es device also saves its index. countryCode keeps the value from the switch. Example: a
        // fr device loads fr and leaves the index unchanged.
        if (SharePreferenceUtils.getInstance(this).checkAndClearFirstRun()) {
            languageToLoad = Locale.getDefault().getLanguage();
            if (languageToLoad.equalsIgnoreCase("pt")) {
                SharePreferenceUtils.getInstance(this).setLanguageIndex(1);
            }
            if (languageToLoad.equalsIgnoreCase("ko")) {
                SharePreferenceUtils.getInstance(this).setLanguageIndex(2);
            }
            if (languageToLoad.equalsIgnoreCase("es")) {
                SharePreferenceUtils.getInstance(this).setLanguageIndex(3);
            }
        }

        Locale locale = new Locale(languageToLoad, countryCode);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Changing the resources' configuration in place makes strings loaded afterwards use the
        // new locale.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * commit writes synchronously; if it throws, the trace is printed and the method returns
     * normally.
     */
    public final void setFlashAlertEnabled(boolean isEnabled) {
        try {
            sharedPreferences.edit().putBoolean("flash_alert", isEnabled).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "turn off" label and the three extra views appear only when both permissions are held
     * and flash_alert is true. In any other case the button reads "turn on" and the views are
     * gone.
     */
    public final void updateFlashAlertUi() {
        if (!AppUtils.hasCameraAndPhonePermissions(this) || !sharedPreferences.getBoolean("flash_alert", false)) {
            flashAlertButton.setText(getResources().getString(R.string.turn_on));
            findViewById(R.id.tvDNDSee).setVisibility(View.GONE);
            findViewById(R.id.dnd_line_down).setVisibility(View.GONE);
            findViewById(R.id.pattern_screen).setVisibility(View.GONE);
        } else {
            flashAlertButton.setText(getResources().getString(R.string.turn_off));
            findViewById(R.id.tvDNDSee).setVisibility(View.VISIBLE);
            findViewById(R.id.dnd_line_down).setVisibility(View.VISIBLE);
            findViewById(R.id.pattern_screen).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any exception from dismissing the shared instance is caught and printed, so setParams and
     * show still run. The dialog gets a plain dismiss listener and two handlers built with modes 0
     * and 1.
     */
    public final void showCameraRationale() {
        try {
            cameraRationalDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraRationalDialog.setParams((dialogInterface, i) -> dialogInterface.dismiss(),
                new ActivityActionHandler(this, 0),
                new ActivityActionHandler(this, 1));
        cameraRationalDialog.show(getSupportFragmentManager(), "CameraRationalDialog");
    }

    /**
     * getDialog() is null before the fragment shows its dialog; isRemoving excludes an instance
     * already being taken down.
     */
    public final boolean isCameraRationaleShowing() {
        return cameraRationalDialog != null &&
                cameraRationalDialog.getDialog() != null &&
                cameraRationalDialog.getDialog().isShowing() && !cameraRationalDialog.isRemoving();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the runtime request issued by checkPermissions is handled here.
        if (requestCode == 2860) {
            try {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        switch (permissions[i]) {
                            case Manifest.permission.CAMERA:
                                // A denial with no rationale to offer, for example after the user
                                // chose not to be asked again, shows the shared rationale dialog.
                                // The showing check stops two dialogs when both permissions are
                                // denied together.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                                    if (!isCameraRationaleShowing()) {
                                        showCameraRationale();
                                    }
                                } else {
                                    Log.d("MainActivity", "Normal deny CAMERA");
                                }
                                break;

                            case Manifest.permission.READ_PHONE_STATE:
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                                    if (!isCameraRationaleShowing()) {
                                        showCameraRationale();
                                    }
                                } else {
                                    Log.d("MainActivity", "Normal deny READ_PHONE_STATE");
                                }
                                break;

                            default:
                                Log.w("MainActivity", "Unspecified permission (" + permissions[i] + ") requested");
                        }
                    }
                }

                // With both permissions held, a FlashManager is configured from sms_on and sms_off
                // (150 when unset) and the value 3, and it runs on a new thread. Otherwise
                // flash_alert is forced to false so the stored flag matches what was granted.
                if (AppUtils.hasCameraAndPhonePermissions(this)) {
                    String tag = "MainActivity" + " on request permission result";
                    flashManager = FlashManager.configure(this, sharedPreferences.getInt("sms_on", 150), sharedPreferences.getInt("sms_off", 150), 3, tag);
                    new Thread(flashManager).start();
                } else {
                    setFlashAlertEnabled(false);
                }

                updateFlashAlertUi();

                // The toast reads the flag after the possible reset above, so it reports the final
                // state.
                Toast.makeText(MainActivity.this, sharedPreferences.getBoolean("flash_alert", false) ? getString(R.string.flash_alert_on) : getString(R.string.flash_alert_off), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_flash_alert:
                // The flag is flipped before the permission check, so a denied request can reset
                // it in onRequestPermissionsResult. With permissions already held,
                // checkPermissions only refreshes the button.
                boolean isEnabled = !sharedPreferences.getBoolean("flash_alert", false);
                setFlashAlertEnabled(isEnabled);
                checkPermissions(true);
                break;

            case R.id.normal_item:
                // Each of these rows flips its key, which defaults to true, and sets its radio
                // button to the new value.
                if (sharedPreferences.getBoolean("nomal", true)) {
                    normalRadioButton.setChecked(false);
                    sharedPreferences.edit().putBoolean("nomal", false).apply();
                } else {
                    normalRadioButton.setChecked(true);
                    sharedPreferences.edit().putBoolean("nomal", true).apply();
                }
                break;

            case R.id.vibrate_item:
                if (sharedPreferences.getBoolean("vibrate", true)) {
                    vibrateRadioButton.setChecked(false);
                    sharedPreferences.edit().putBoolean("vibrate", false).apply();
                } else {
                    vibrateRadioButton.setChecked(true);
                    sharedPreferences.edit().putBoolean("vibrate", true).apply();
                }
                break;

            case R.id.silent_item:
                if (sharedPreferences.getBoolean("silent", true)) {
                    silentRadioButton.setChecked(false);
                    sharedPreferences.edit().putBoolean("silent", false).apply();
                } else {
                    silentRadioButton.setChecked(true);
                    sharedPreferences.edit().putBoolean("silent", true).apply();
                }
                break;

            case R.id.call_item:
                if (sharedPreferences.getBoolean("call", true)) {
                    callRadioButton.setChecked(false);
                    sharedPreferences.edit().putBoolean("call", false).apply();
                } else {
                    callRadioButton.setChecked(true);
                    sharedPreferences.edit().putBoolean("call", true).apply();
                }
                break;

            case R.id.dnd_layout:
                // The dnd flag is committed before being read back, and the start and stop rows
                // are enabled only while quiet hours are on.
                if (sharePreferenceUtils.preferences.getBoolean("dnd", false)) {
                    dndRadioButton.setChecked(false);
                    sharePreferenceUtils.editor.putBoolean("dnd", false).commit();
                } else {
                    dndRadioButton.setChecked(true);
                    sharePreferenceUtils.editor.putBoolean("dnd", true).commit();
                }
                boolean isDndOn = sharePreferenceUtils.preferences.getBoolean("dnd", false);
                findViewById(R.id.dnd_start).setEnabled(isDndOn);
                findViewById(R.id.dnd_stop).setEnabled(isDndOn);
                break;

            case R.id.dnd_start:
                // Times are stored as hour * 100 + minute
                int dndStartTime = SharePreferenceUtils.getInstance(this).preferences.getInt("dnd_start", 1000);
                TimePickerDialog.OnTimeSetListener onTimeSetListener = (timePicker, hour, minute) -> {
                    SharePreferenceUtils.getInstance(MainActivity.this).editor.putInt("dnd_start", hour * 100 + minute).commit();
                    String formattedHour = String.format("%02d", hour);
                    String formattedMinute = String.format("%02d", minute);
                    dndStartText.setText(formattedHour + ":" + formattedMinute);
                };
                // The picker opens at the stored time: 1000 opens at 10:00. Picking 22:30 stores
                // 2230 and shows "22:30".
                TimePickerDialog dndStartTimePicker = new TimePickerDialog(this, onTimeSetListener, dndStartTime / 100, dndStartTime % 100, true);
                dndStartTimePicker.setTitle(getString(R.string.set_quiet_hours));
                dndStartTimePicker.show();
                break;

            case R.id.dnd_stop:
                int dndStopTime = sharePreferenceUtils.preferences.getInt("dnd_stop", 600);
                TimePickerDialog.OnTimeSetListener listener = (timePicker, hourOfDay, minute) -> {
                    sharePreferenceUtils.editor.putInt("dnd_stop", hourOfDay * 100 + minute).commit();
                    String timeHour = String.format("%02d", hourOfDay);
                    String timeMin = String.format("%02d", minute);
                    dndStopText.setText(timeHour + ":" + timeMin);
                };
                // Same encoding for the stop time, which defaults to 600, shown as 06:00.
                TimePickerDialog dndStopTimePicker = new TimePickerDialog(this, listener, dndStopTime / 100, dndStopTime % 100, true);
                dndStopTimePicker.setTitle(getString(R.string.dnd_stop_time_picker_title));
                dndStopTimePicker.show();
                break;

            case R.id.overlay_item:
                // The overlay row uses the sms flag. Off is always allowed; on requires the
                // service check, otherwise the 201 settings prompt appears.
                if (SharePreferenceUtils.getInstance(this).isSmsEnabled()) {
                    overlayRadioButton.setChecked(false);
                    SharePreferenceUtils.getInstance(this).setSmsEnabled(false);
                } else {
                    if (AlarmFun.isServiceRunning(this)) {
                        overlayRadioButton.setChecked(true);
                        SharePreferenceUtils.getInstance(this).setSmsEnabled(true);
                    } else {
                        showSettingsRationale(this, 201);
                    }
                }
                break;

            case R.id.notification_item:
                // A stopped service leads to the 200 settings prompt. A running one shows the
                // guide until it has been accepted once, and after that it toggles the
                // notification flag directly.
                if (AlarmFun.isServiceRunning(this)) {
                    if (sharePreferenceUtils.preferences.getBoolean("have_already_shown_notifications_guide", false)) {
                        if (SharePreferenceUtils.getInstance(this).isNotificationEnabled()) {
                            SharePreferenceUtils.getInstance(this).setNotificationEnabled(false);
                            notificationListenerRadioButton.setChecked(false);
                        } else if (AlarmFun.isServiceRunning(this)) {
                            SharePreferenceUtils.getInstance(this).setNotificationEnabled(true);
                            notificationListenerRadioButton.setChecked(true);
                            Intent intent = new Intent(this, ManagerAppsActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            showSettingsRationale(this, 200);
                        }
                    } else {
                        showNotificationGuide();
                    }
                } else {
                    showSettingsRationale(this, 200);
                }

                break;
        }
    }
}
