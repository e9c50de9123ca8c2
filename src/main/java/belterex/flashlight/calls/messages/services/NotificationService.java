/*
 * Flashes the camera light when a notification arrives from the default SMS app or from a package
 * in a stored list, subject to the user's settings. onBind registers a screen-off receiver that
 * stops any running flash, and it loads the preferences helper and the app list into static
 * fields. onNotificationPosted and triggerFlashForNotification read those fields, so onBind must
 * run before a flash can be triggered. triggerFlashForNotification checks the ringer mode, a
 * quiet-hours window, flash-free places with GPS, a master switch and the battery level before it
 * starts a FlashManager on a new thread. serviceRunning is set on bind and rebind and cleared on
 * unbind and destroy.
 */
package belterex.flashlight.calls.messages.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import belterex.flashlight.calls.messages.listener.FlashManager;
import belterex.flashlight.calls.messages.model.ApplicationInfo;
import belterex.flashlight.calls.messages.model.Place;
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;
import belterex.flashlight.calls.messages.ultis.SharedPreference;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationService extends NotificationListenerService {
    /**
     * Raw list of ApplicationInfo loaded in onBind; when it is null or empty, no non-SMS
     * notification triggers a flash.
     */
    public static ArrayList monitoredApps;
    /**
     * Holds only the latest flash runner; setting idle to true on it is how both the screen-off
     * receiver and a new trigger stop the running flash.
     */
    public FlashManager flashManager;
    public AudioManager audioManager;
    /**
     * Static and set in onBind; triggerFlashForNotification reads the ringer, battery and timing
     * keys through it, so bind must happen first.
     */
    public static SharePreferenceUtils prefUtils;
    /**
     * True after onBind or onRebind, false after onUnbind or onDestroy.
     */
    public static boolean serviceRunning = false;
    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Turning the screen off ends the current flash and drops the reference, so the next
            // notification starts a fresh FlashManager.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.e("flashflash", "Notification tat flash ");
                if (null != flashManager) {
                    flashManager.idle = true;
                    flashManager = null;
                }
            }
        }
    };

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            // The SMS branch needs both a case-insensitive match with the default SMS app and SMS
            // alerts enabled; if SMS alerts are off, the notification falls to the app-list branch
            // instead.
            if (sbn.getPackageName().equalsIgnoreCase(Telephony.Sms.getDefaultSmsPackage(this))
                    && SharePreferenceUtils.getInstance(this).isSmsEnabled()) {

                // With "DisableScreenOn" set, flashing happens only while the screen is off.
                if (SharePreferenceUtils.getInstance(this).preferences.getBoolean("DisableScreenOn", false)) {
                    PowerManager pw = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                    if (!pw.isScreenOn()) {
                        // isSmsEnabled is true here because the branch condition checked it, so
                        // the flash gate receives true.
                        triggerFlashForNotification(SharePreferenceUtils.getInstance(this).isSmsEnabled());
                    }
                } else {
                    triggerFlashForNotification(SharePreferenceUtils.getInstance(this).isSmsEnabled());
                }

            } else if(SharePreferenceUtils.getInstance(this).isNotificationEnabled()) {
                {
                    if (SharePreferenceUtils.getInstance(this).preferences.getBoolean("DisableScreenOn", false)) {
                        PowerManager pw = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                        if (!pw.isScreenOn()) {
                            // Returns without flashing when no apps are stored.
                            if (monitoredApps == null || monitoredApps.size() == 0)
                                return;

                            // Each matching entry calls triggerFlashForNotification; if a package
                            // appears twice, the second call stops the first flash and starts
                            // another.
                            for (ApplicationInfo pInfo : (ArrayList<ApplicationInfo>) monitoredApps) {
                                if (sbn.getPackageName().equalsIgnoreCase(pInfo.packageName)) {
                                    triggerFlashForNotification(SharePreferenceUtils.getInstance(this).isNotificationEnabled());
                                }
                            }
                        }
                    } else {
                        if (monitoredApps == null || monitoredApps.size() == 0)
                            return;

                        for (ApplicationInfo pInfo : (ArrayList<ApplicationInfo>) monitoredApps) {
                            if (sbn.getPackageName().equalsIgnoreCase(pInfo.packageName)) {
                                triggerFlashForNotification(SharePreferenceUtils.getInstance(this).isNotificationEnabled());
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any exception is printed and the notification is skipped, so one failure does not
            // stop later notifications.
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public IBinder onBind(Intent mIntent) {
        try {
            serviceRunning=true;
            // The receiver is registered before the preferences load; if loading throws, the
            // receiver stays registered but prefUtils or monitoredApps may remain unset.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, filter);
            prefUtils = SharePreferenceUtils.getInstance(this);
            monitoredApps = prefUtils.getAppsList();
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.onBind(mIntent);
    }

    @Override
    public void onRebind(Intent intent) {
        // Registers the receiver again but does not reload prefUtils or monitoredApps; it uses the
        // static values set by an earlier onBind.
        serviceRunning=true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent mIntent) {
        serviceRunning = false;
        return super.onUnbind(mIntent);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * The argument is the enabled flag of the source that matched, and no flash starts unless it
     * is true.
     */
    public void triggerFlashForNotification(boolean isOnncomingCall) {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean canFlash = true;

        // Each ringer mode has its own switch ("silent", "vibrate", "nomal"), each defaulting to
        // true; any other mode leaves canFlash true.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            canFlash = prefUtils.preferences.getBoolean("silent", true);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            canFlash = prefUtils.preferences.getBoolean("vibrate", true);

        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            canFlash = prefUtils.preferences.getBoolean("nomal", true);

        }

        SharePreferenceUtils sharedPreference = SharePreferenceUtils.getInstance(this);
        Calendar cal = Calendar.getInstance();
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Quiet hours are HHMM integers. For start 2200 and end 600, end becomes 3000. At 01:30,
        // 130 becomes 2530, which falls inside [2200, 3000) and is blocked when "dnd" is on. At
        // 12:00, 1200 becomes 3600, which is at or above 3000 and is allowed.
        int start = sharedPreference.preferences.getInt("dnd_start", 1000);
        int end = sharedPreference.preferences.getInt("dnd_stop", 600);
        if (end<start)
            end += 2400;

        int currentTime = hourOfDay * 100 + minute;

        if (currentTime < start)
            currentTime += 2400;

        boolean inFlashfreeArea= false;
        // A single place marked as entered is enough to count as being inside a flash-free area.
        for (Place place : new SharedPreference(this).getSelectedFlashFreePlaces()) {
            if (place.enteredFlashFreeArea) {
                inFlashfreeArea=true;
                break;
            }
        }

        // Flash is blocked only when inside a flash-free place while that feature is on
        boolean isEnableFlashfreeLocation= false;
        if(inFlashfreeArea){
            isEnableFlashfreeLocation = new SharedPreference(this).isFlashFreeOnLocation();
        }

        // The flash-free-location block applies only while the GPS provider is enabled.
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = service
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Flashing proceeds unless the flash-free location is active with GPS on, or quiet hours
        // are on and the time falls inside the window.
        if ((!isEnableFlashfreeLocation || !enabled) &&
                ((currentTime < start || currentTime >= end) ||
                        !sharedPreference.preferences.getBoolean("dnd", false))
                ) {
            if (sharedPreference.preferences.getBoolean("flash_alert", false)) {

                    if (isOnncomingCall && canFlash) {

                        // If the battery broadcast lacks level or scale, or reading it throws, the
                        // level stays at 50.
                        int batteryLevel = 50;
                        try {
                            // Passing a null receiver returns the last sticky battery intent
                            // without registering anything.
                            Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                            if (level == -1 || scale == -1) {
                                batteryLevel = 50;
                            }
                            else {
                                // For example, level 45 with scale 100 gives 45.
                                batteryLevel = (int)(((float)level / (float)scale) * 100.0f);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        int selectedBatteryValue = prefUtils.preferences.getInt("battery", 0);
                        // The comparison is strict: at 20% battery with a threshold of 20, no
                        // flash starts. The default threshold of 0 allows any level above 0.
                        if(batteryLevel > selectedBatteryValue){
                            // The previous flash is stopped first so only one FlashManager is
                            // referenced. The new one gets "sms_on", "sms_off" and "times"
                            // (defaults 150, 150, 10).
                            if (null != flashManager) {
                                flashManager.idle = true;
                                flashManager = null;
                            }
                            flashManager = FlashManager.configure(this
                                    , prefUtils.preferences.getInt("sms_on", 150)
                                    , prefUtils.preferences.getInt("sms_off", 150)
                                    , prefUtils.preferences.getInt("times", 10)
                                    , "notification service flashOn method");
                            // The flash runs on its own thread, and the return skips the log line
                            // below.
                            new Thread(flashManager).start();
                            return;
                        }

                    }
            }
            // Reached when the time and location checks pass but no flash was started.
            Log.e("TEST", "not have noty");
        }
    }

    @Override
    public void onDestroy() {
        serviceRunning=false;
        super.onDestroy();
        try {
            // Wrapped in try because unregisterReceiver throws if the receiver was never
            // registered, for example when onBind failed early.
            unregisterReceiver(screenOffReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
