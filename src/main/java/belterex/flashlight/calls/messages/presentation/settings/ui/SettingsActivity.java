/*
 * A settings screen that reads stored flash timings, language, battery level, the screen-off
 * option and the flash manager mode from the "data_app" preferences and SharePreferenceUtils. The
 * user edits them through seek bars and dialogs, can run a test flash pattern, and can move to
 * other screens through a navigation drawer. onCreate applies the saved locale before inflating
 * the layout, then runs initViews, bindListeners and loadSettings in that order, because the later
 * two use views that initViews assigns. The test FlashManager is shared state. The seek bars push
 * new durations into it while it runs. The test button, back press, onPause and the flash manager
 * dialog stop it by setting idle and clearing the field.
 */
package belterex.flashlight.calls.messages.presentation.settings.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import belterex.flashlight.calls.messages.R;
import com.pelririx.android.ads.model.ads.AdModel;
import com.google.android.material.navigation.NavigationView;

import belterex.flashlight.calls.messages.FlashApplication;
import belterex.flashlight.calls.messages.di.DependencyProvider;
import belterex.flashlight.calls.messages.listener.FlashManager;
import belterex.flashlight.calls.messages.presentation.base.cmp.CMPManager;
import belterex.flashlight.calls.messages.presentation.flashfreelocations.ui.FlashFreeLocationsActivity;
import belterex.flashlight.calls.messages.presentation.main.ui.AdLoadObserver;
import belterex.flashlight.calls.messages.presentation.main.ui.ActivityActionHandler;
import belterex.flashlight.calls.messages.presentation.main.ui.ActivityUnitAction;
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;
import belterex.flashlight.calls.messages.presentation.settings.viewmodel.SettingsViewModel;
import belterex.flashlight.calls.messages.ui.dialogs.BaterySettingDialog;
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;

import java.util.Locale;

public class SettingsActivity extends androidx.appcompat.app.AppCompatActivity implements android.view.View.OnClickListener, com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener {

  /**
   * Mirrors the "DisableScreenOn" preference; onResume and the disablescreenon click both set it
   * from the stored value.
   */
  public RadioButton disableScreenOnRadio;
  public SettingsViewModel viewModel;
  /**
   * Editor for the static "data_app" preferences, created in loadSettings; the seek bar listener
   * commits through it after every change.
   */
  public android.content.SharedPreferences.Editor editor;
  public android.widget.Button testButton;

  @Override
  public final boolean onNavigationItemSelected(android.view.MenuItem item)
  {
    // Each drawer item starts a screen, shares text, opens a link or shows the consent form; the
    // drawer is then closed whatever the item was.
    switch (item.getItemId()) {
      case R.id.nav_home:
        android.content.Intent homeIntent = new android.content.Intent(this, MainActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(homeIntent);
        break;
      case R.id.nav_reminder:
        android.content.Intent locationsIntent = new android.content.Intent(this, FlashFreeLocationsActivity.class);
        locationsIntent.addFlags(872415232);
        this.startActivity(locationsIntent);
        break;
      case R.id.nav_send:
        belterex.flashlight.calls.messages.UtilsApp.sendText(this,this.getString(2131951851));
        break;
      case R.id.nav_open_source:
        belterex.flashlight.calls.messages.UtilsApp.openUrl(this, this.getString(2131952076));
        break;
      case R.id.nav_open_source_ads:
        belterex.flashlight.calls.messages.UtilsApp.openUrl(this, this.getString(2131952077));
        break;
      case R.id.nav_our_other_apps:
        belterex.flashlight.calls.messages.UtilsApp.openOtherApps(this);
        break;
      case R.id.show_consent_form:
        // initViews hides this menu item, so this case is reached only after something makes
        // hideMenuItem visible again.
        ActivityUnitAction consentCallback = new ActivityUnitAction(this, 1);
        cmpManager.presentConsent(true, consentCallback, null, null);
        break;
    }

    // Runs for every item, including ids that match no case.
    if (drawerLayout.isDrawerOpen(8388611)) {
      drawerLayout.closeDrawer(8388611);
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Caches the view references that loadSettings, bindListeners and the listeners read later, so
   * it must run after setContentView. The consent item starts hidden. The toggle links the drawer
   * to the toolbar's navigation icon, and syncState makes the icon match the drawer's current open
   * or closed state.
   */
  public final void initViews() {
    NavigationView navigationView = findViewById(R.id.nav_view);
    hideMenuItem = navigationView.getMenu().findItem(R.id.show_consent_form);
    hideMenuItem.setVisible(false);
    disableScreenOnRadio = findViewById(R.id.disablescreenon_radio_btn);
    batteryText = findViewById(R.id.setting_battery_percent);
    languageText = findViewById(R.id.setting_language_text);
    smsOnSeekBar = findViewById(R.id.sms_on_seekbar);
    smsOffSeekBar = findViewById(R.id.sms_off_seekbar);
    timesSeekBar = findViewById(R.id.times_seekbar);
    testButton = findViewById(R.id.test_btn);
    smsOnText = findViewById(R.id.sms_on_text);
    smsOffText = findViewById(R.id.sms_off_text);
    timesText = findViewById(R.id.times_text);
    flashManagerText = findViewById(R.id.setting_flash_manager_text);
    drawerLayout = findViewById(R.id.drawer_layout);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(getString(2131952370));
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 2131952231, 2131952230);
    drawerLayout.addDrawerListener(toggle);
    toggle.syncState();
    navigationView.setNavigationItemSelectedListener(this);
    adContainer = findViewById(R.id.ad_container);
    adLabel = findViewById(R.id.ad_label);
  }

  /**
   * Registers the phone-state receiver at most once per process, using the static flag on
   * MainActivity. It then loads the stored values into the views. Seek bar progress is the inverse
   * of the listener's (progress+1)*50 mapping. For example, a stored 150 ms becomes progress
   * 150/50 - 1 = 2, and 10 times becomes progress 9.
   */
  public final void loadSettings()
  {
    android.content.Context context = getApplicationContext();
    IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
    belterex.flashlight.calls.messages.listener.CallEventBroadcastReceiver receiver = new belterex.flashlight.calls.messages.listener.CallEventBroadcastReceiver();

    // The receiver is registered on the application context, so it is not tied to this activity's
    // window. One registration per process serves this screen and the main screen.
    if (!MainActivity.isCallEventReceiverRegistered) {
      context.registerReceiver(receiver, filter);
      MainActivity.isCallEventReceiverRegistered = true;
    }
    preferenceUtils = belterex.flashlight.calls.messages.ultis.SharePreferenceUtils.getInstance(this);
    // The preferences object is static, so it is shared by every instance of this activity and
    // replaced each time loadSettings runs.
    prefs = this.getSharedPreferences("data_app",0);
    editor = prefs.edit();
    String[] language_array = this.getResources().getStringArray(2130903044);
    // The stored language index is used directly as a position in the language array, so it must
    // be within the array's length.
    languageText.setText(language_array[this.preferenceUtils.getLanguageIndex()]);
    smsOnSeekBar.setSplitTrack(false);
    smsOffSeekBar.setSplitTrack(false);
    timesSeekBar.setSplitTrack(false);
    smsOnDuration = prefs.getInt("sms_on", 150);

    smsOffDuration = prefs.getInt("sms_off", 150);
    blinkTimes = prefs.getInt("times", 10);
    smsOnSeekBar.setProgress(smsOnDuration/50 - 1);
    smsOffSeekBar.setProgress(smsOffDuration/50 - 1);
    timesSeekBar.setProgress(blinkTimes - 1);
    smsOnText.setText(smsOnDuration + " ms");
    smsOffText.setText(smsOffDuration + " ms");
    timesText.setText(blinkTimes + " time(s)");
    // With no stored battery value the label shows "0%".
    int batteryLevel = prefs.getInt("battery",0);
    batteryText.setText(batteryLevel + "%");
    // The notification service is restarted only when it is not running and flash alerts are
    // active.
    if (!belterex.flashlight.calls.messages.services.Serviceloop.AlarmFun.isServiceRunning(this)) {
      if (belterex.flashlight.calls.messages.services.Serviceloop.AlarmFun.isFlashAlertActive(this)) {
        belterex.flashlight.calls.messages.services.Serviceloop.AlarmFun.restartNotificationService(this);
      }
    }
    // Mode 0 and mode 1 each get their own label, and any other value gets a third label,
    // including the default 2. showFlashManagerDialog uses the same mapping.
    int flashManagerMode = belterex.flashlight.calls.messages.ultis.SharePreferenceUtils.getInstance(this).preferences.getInt("manager_flash", 2);
    if (flashManagerMode != 0) {
      if (flashManagerMode != 1) {
        flashManagerText.setText(this.getString(2131951757));
      } else {
        flashManagerText.setText(this.getString(2131951930));
      }
    } else {
      flashManagerText.setText(this.getString(2131951710));
    }
  }

  /**
   * Puts the new locale into the resource configuration, then starts a fresh SettingsActivity and
   * finishes this one so the layout is inflated again with the new strings. The fresh onCreate
   * applies the locale again from the stored index, so callers save the index before calling this.
   */
  public final void changeLocale(java.lang.String language, java.lang.String country)
  {
    Locale locale = new Locale(language, country);
    Resources resources = this.getResources();
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    Configuration configuration = resources.getConfiguration();
    configuration.locale = locale;
    resources.updateConfiguration(configuration, displayMetrics);
    Intent intent = new Intent(this, SettingsActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * The five setting rows and the test button all go to onClick. The three seek bars share one
   * listener, which dispatches on the bar's id.
   */
  public final void bindListeners()
  {
    findViewById(R.id.battery).setOnClickListener(this);
    findViewById(R.id.manager_flash).setOnClickListener(this);
    findViewById(R.id.disablescreenon).setOnClickListener(this);
    findViewById(R.id.setting_language).setOnClickListener(this);
    findViewById(R.id.advanced).setOnClickListener(this);
    testButton.setOnClickListener(this);
    smsOnSeekBar.setOnSeekBarChangeListener(seekBarListener);
    smsOffSeekBar.setOnSeekBarChangeListener(seekBarListener);
    timesSeekBar.setOnSeekBarChangeListener(seekBarListener);
  }

  public android.widget.TextView languageText;

  public FrameLayout adContainer;

  public AdModel adModel;
  public TextView adLabel;

  public FlashManager flashManager;

  public android.widget.TextView smsOnText;

  public android.widget.TextView smsOffText;

  public android.widget.TextView timesText;

  public android.widget.TextView flashManagerText;

  public static SharedPreferences prefs;
  public android.widget.TextView batteryText;
  public android.widget.SeekBar smsOnSeekBar;
  public android.widget.SeekBar smsOffSeekBar;
  public android.widget.SeekBar timesSeekBar;
  /**
   * Durations in milliseconds, always multiples of 50 when set by the seek bars.
   */
  public int smsOnDuration;
  public int smsOffDuration;
  /**
   * Number of blinks, from 1 upward as set by the times seek bar.
   */
  public int blinkTimes;
  public SharePreferenceUtils preferenceUtils;

  public CMPManager cmpManager;

  public DrawerLayout drawerLayout;

  @SuppressLint("UnsafeOptInUsageError")
  @Override
  public void onClick(View view) {
    // Dispatches on the clicked view's id; an id with no case does nothing.
    switch (view.getId()) {
      case R.id.battery:
        BaterySettingDialog dialog = new BaterySettingDialog(this);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {

          }
        });
        break;

      case R.id.advanced:
        // Opens the settings screen from the com.calldorado library, with FLAG_ACTIVITY_CLEAR_TOP.
        Intent intent = new Intent(getApplicationContext(), com.calldorado.ui.settings.SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        break;

      case R.id.setting_language:
        final String[] flash_manager = getResources().getStringArray(2130903044);
        final AlertDialog.Builder l_builder = new AlertDialog.Builder(this);

        l_builder.setTitle(2131952065);

        // The item checked at first is the stored language index. A choice saves its index before
        // changeLocale restarts the activity, so the new onCreate reads it. For example, which = 1
        // stores 1 and restarts with Locale("pt", "BR"). An index above 3 only updates the label.
        l_builder.setSingleChoiceItems(getResources().getStringArray(2130903044), preferenceUtils.getLanguageIndex(), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            languageText.setText(flash_manager[which]);
            if (which == 0) {
              preferenceUtils.setLanguageIndex(0);
              changeLocale("en", "");
            } else if (which == 1) {
              preferenceUtils.setLanguageIndex(1);
              changeLocale("pt", "BR");
            } else if (which == 2) {
              preferenceUtils.setLanguageIndex(2);
              changeLocale("ko", "");
            } else if (which == 3) {
              preferenceUtils.setLanguageIndex(3);
              changeLocale("es", "");
            }
            // Sends "language_changed" through LocalBroadcastManager so receivers in this process
            // can react. Sending after changeLocale still works because finish only schedules the
            // activity's end.
            Log.d("sender", "Broadcasting message");
            Intent intent = new Intent("language_changed");
            LocalBroadcastManager.getInstance(SettingsActivity.this).sendBroadcast(intent);
            dialog.dismiss();
          }
        });

        l_builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        });

        AlertDialog l_dialog_l = l_builder.create(); // create alert dialog
        l_dialog_l.show(); // show alert dialog
        break;

      case R.id.disablescreenon:
        // Flips the stored flag, commits it at once, checks or unchecks the radio to match, and
        // shows a toast for the new state.
        boolean getOnScreen = SharePreferenceUtils.getInstance(this).preferences.getBoolean("DisableScreenOn", false);
        if (getOnScreen) {
          disableScreenOnRadio.setChecked(false);
          SharedPreferences.Editor screenEditor = SharePreferenceUtils.getInstance(this).editor;
          screenEditor.putBoolean("DisableScreenOn", false);
          screenEditor.commit();
          Toast.makeText(this, getString(2131951921), Toast.LENGTH_SHORT).show();
        } else {
          disableScreenOnRadio.setChecked(true);
          SharedPreferences.Editor screenEditor = SharePreferenceUtils.getInstance(this).editor;
          screenEditor.putBoolean("DisableScreenOn", true);
          screenEditor.commit();
          Toast.makeText(this, getString(2131951920), Toast.LENGTH_SHORT).show();
        }
        break;

      case R.id.manager_flash:
        // Stays false when no back-facing camera is listed, so the error dialog is shown. Only the
        // first back-facing camera is checked because of the break. Any exception from the camera
        // service also leads to the error dialog.
        boolean isFlashAvailable = false;
        CameraManager mCameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
          String[] mCameraIdList = mCameraManager.getCameraIdList();

          // the flash alerts use the flash of the back camera
          for (String s : mCameraIdList) {
            CameraCharacteristics mCameraCharacteristics_test = mCameraManager.getCameraCharacteristics(s);

            Integer result = mCameraCharacteristics_test.get(CameraCharacteristics.LENS_FACING);
            if (result == CameraCharacteristics.LENS_FACING_BACK) {
              isFlashAvailable = mCameraCharacteristics_test.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
              break;
            }
          }
          if (isFlashAvailable) {
            showFlashManagerDialog();
          } else {
            showCameraErrorDialog();
          }
        } catch (Exception e) {
          Log.e("error", e.getMessage());
          showCameraErrorDialog();
        }
        break;

      case R.id.test_btn:
        // Stopping sets the idle flag on the running FlashManager and drops the reference. The
        // seek bars then stop driving it.
        if (testing) {
          // Both branches call toggleTest first, so the flag and the button label change before
          // the flash is started or stopped.
          toggleTest();
          if (flashManager != null) {
            flashManager.idle = true;
            flashManager = null;
          }
        } else {
          toggleTest();
          // The durations are read again from preferences, so the test uses the values the seek
          // bars last committed.
          smsOnDuration = prefs.getInt("sms_on", 150);
          smsOffDuration = prefs.getInt("sms_off", 150);
          flashManager = FlashManager.configure(
              this,
              smsOnDuration,
              smsOffDuration,
              0,
              "settings activity test on flash alert"
          );
          // The flash loop runs on its own thread; it ends only through the idle flag.
          new Thread(flashManager).start();
        }
        break;
    }
  }

  /**
   * Flips testing and sets the button label to match. If setting the text throws, the stack trace
   * is printed and the flag stays flipped.
   */
  public final void toggleTest(){
    testing = !testing;
    try {
      if (testing){
        testButton.setText(2131951769);
      } else {
        testButton.setText(2131951768);
      }
    } catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * A boxed Boolean, starting false. It is true while a test run is active.
   */
  public Boolean testing = false;

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(2131689478, menu);
    return true;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home action closes the screen; the superclass still handles the item afterwards.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DependencyProvider.Companion companion = DependencyProvider.Companion;
    DependencyProvider dependencyProvider = companion.getInstance();
    cmpManager = new CMPManager(this, dependencyProvider.getIsConsentRequiredUseCase());
    // Language indices 0..3 map to en, pt-BR, ko, es; any other index falls back to en. This must
    // match the order used in the language dialog.
    String LAN_CODE = "en";
    int index = SharePreferenceUtils.getInstance(this).getLanguageIndex();
    if (index == 0){
      LAN_CODE = "en";
    } else if (index == 1){
      LAN_CODE = "pt";
    } else if (index == 2) {
      LAN_CODE = "ko";
    } else if (index == 3) {
      LAN_CODE = "es";
    } else {
      LAN_CODE = "en";
    }
    // On the first run the device language wins. Saved indices are set for pt (1), ko (2) and es
    // (3). For any other language, such as "fr", no index is saved, but LAN_CODE stays the device
    // language for this start.
    if (SharePreferenceUtils.getInstance(this).checkAndClearFirstRun()){
      LAN_CODE = java.util.Locale.getDefault().getLanguage();
      if(LAN_CODE.equals("pt")){
        SharePreferenceUtils.getInstance(this).setLanguageIndex(1);
      }
      if(LAN_CODE.equals("ko")){
        SharePreferenceUtils.getInstance(this).setLanguageIndex(2);
      }
      if(LAN_CODE.equals("es")){
        SharePreferenceUtils.getInstance(this).setLanguageIndex(3);
      }
    }

    // Index 1 is pt-BR, as in FlashApplication and MainActivity.
    Locale myLocale = new Locale(LAN_CODE, index == 1 ? "BR" : "");
    android.content.res.Resources res = getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    android.content.res.Configuration conf = res.getConfiguration();
    conf.locale = myLocale;
    res.updateConfiguration(conf, dm);

    setContentView(2131558439);
    // An exception in any of the three setup steps is logged and the steps after it are skipped,
    // but the activity still finishes onCreate.
    try {
      initViews();
      bindListeners();
      loadSettings();
    } catch (Exception e){
      String error = e.getMessage();
      Log.e("error",error);
    }

    // The ad list is observed for this activity's lifecycle; the observer may set adModel, which
    // onDestroy releases.
    FlashApplication.instance.getAdManager().getAdList().observe(this, new AdLoadObserver(this, 1));
    getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    // The view model is built with a factory that gets the personalised-ads and CMP-menu use
    // cases; its UI state is then observed through ActivityActionHandler.
    this.viewModel = new ViewModelProvider(this, new SettingsViewModel.Factory(dependencyProvider.getShouldAllowPersonalisedAdsUseCase(), dependencyProvider.getShouldShowCMPOptionInMenuUseCase())).get(SettingsViewModel.class);
    belterex.flashlight.calls.messages.base.extensions.ActivityExtensionsKt.observe(this, viewModel.getUiState(), new ActivityActionHandler(this, 3));
  }

  public android.view.MenuItem hideMenuItem;

  /**
   * Stops any test flash and closes the screen. testing is left true, so the onPause that follows
   * flips it back and finds flashManager already null.
   */
  public final androidx.activity.OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
    @Override
    public final void handleOnBackPressed() {
      FlashManager flashManager = SettingsActivity.this.flashManager;
      if (flashManager != null) {
        flashManager.idle = true;
        SettingsActivity.this.flashManager = null;
      }
      SettingsActivity.this.finish();
    }
  };

  @Override
  public final void onDestroy() {
    // Releases the ad through the ad manager only when one was set.
    if (adModel != null) {
      FlashApplication.instance.getAdManager().destroyAd(adModel);
    }
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    // Stops a running test whenever the screen leaves the foreground, because the flash loop ends
    // only through the idle flag.
    if(testing){
      toggleTest();
      if (flashManager != null) {
        flashManager.idle = true;
        flashManager = null;
      }
    }
    super.onPause();
  }

  @Override
  public final void onResume(){
    // Sets the radio from the stored value each time the screen returns to the foreground.
    boolean getScreen = SharePreferenceUtils.getInstance(this).preferences.getBoolean("DisableScreenOn", false);
    if (getScreen) {
      disableScreenOnRadio.setChecked(true);
    } else {
      disableScreenOnRadio.setChecked(false);
    }
    super.onResume();
  }

  /**
   * Shows the flash manager modes with the stored mode checked, using the default 2 when none is
   * stored. A choice stops any test run, updates the label with the same mapping as loadSettings,
   * commits the mode index and closes the dialog.
   */
  public final void showFlashManagerDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    String[] flash_manager;

    builder.setTitle(2131951927);
    flash_manager = getResources().getStringArray(2130903049);

    int currentValue = SharePreferenceUtils.getInstance(this).preferences.getInt("manager_flash", 2);
    builder.setSingleChoiceItems(flash_manager, currentValue, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (flashManager != null) {
          flashManager.idle = true;
          flashManager = null;
        }

        if (which == 0) {
          flashManagerText.setText(getString(2131951710));
        } else if (which == 1) {
          flashManagerText.setText(getString(2131951930));
        } else {
          flashManagerText.setText(getString(2131951757));
        }
        SharedPreferences.Editor flashEditor = SharePreferenceUtils.getInstance(SettingsActivity.this).editor;
        flashEditor.putInt("manager_flash", which);
        flashEditor.commit();
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    });

    AlertDialog alert = builder.create();
    alert.show();

  }

  public final void showCameraErrorDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(2131952238));
    builder.setMessage(getString(2131951929));
    this.getString(android.R.string.cancel);
    // The dialog's single button only closes it.
    builder.setNegativeButton(this.getString(2131951797), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    });

    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Maps progress p to a value and shows, stores and commits it. Durations become (p+1)*50 ms, so
   * p = 0 gives 50 ms and p = 5 gives 300 ms. The times bar gives p+1 blinks. fromUser is ignored,
   * so the setProgress calls in loadSettings can also reach this listener and write the same
   * values back.
   */
  public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      try {
        switch (seekBar.getId()){
          case R.id.sms_on_seekbar:
            try {
              // A running test picks up the new on time at once, without being restarted.
              if (flashManager != null) {
                flashManager.onDuration = (progress + 1)*50;
              }
              smsOnText.setText(((progress + 1)*50) + " ms");
              smsOnDuration = (progress + 1)*50;
              editor.putInt("sms_on", (progress + 1)*50);
              editor.commit();
            } catch (Exception ex){
              String error = ex.getMessage();
              Log.e("error", error);
            }
            break;
          case R.id.sms_off_seekbar:
            try {
              // The off time also applies at once to a running test.
              if (flashManager != null) {
                flashManager.offDuration = (progress + 1)*50;
              }
              smsOffText.setText(((progress + 1)*50) + " ms");
              smsOffDuration = (progress + 1)*50;
              editor.putInt("sms_off", (progress + 1)*50);
              editor.commit();
            } catch (Exception ex){
              String error = ex.getMessage();
              Log.e("error", error);
            }
            break;

          case R.id.times_seekbar:
            try {
              // For example, progress 9 gives "10 time(s)" and stores 10.
              timesText.setText((progress + 1) + " time(s)");
              blinkTimes = (progress + 1);
              editor.putInt("times", (progress + 1));
              editor.commit();
            } catch (Exception ex){
              String error = ex.getMessage();
              Log.e("error", error);
            }
            break;
        }
      } catch (Exception e){
        // Catches anything the inner blocks let through, so a failing seek bar update is logged
        // rather than crashing the screen.
        String message = e.getMessage();
        Log.e("error", message);
      }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
  };
}
