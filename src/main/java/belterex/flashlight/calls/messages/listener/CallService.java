/*
 * Runs as a foreground service that turns incoming calls into flash alerts. onCreate registers a
 * screen-off receiver and a call-state listener, and onDestroy removes both. On ringing,
 * MyPhoneStateListener checks the ringer mode, a do-not-disturb window, flash-free places, the
 * flash_alert and call settings and the battery level. If all checks pass, it marks any running
 * FlashManager idle and starts a new one on its own thread. Going off-hook or the screen turning
 * off sets a FlashManager's idle flag, and the flashManager field is the shared handle to the
 * current run.
 */
package belterex.flashlight.calls.messages.listener;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import belterex.flashlight.calls.messages.R;

import belterex.flashlight.calls.messages.model.Place;
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;
import belterex.flashlight.calls.messages.ultis.SharedPreference;

import java.util.Calendar;
import java.util.Iterator;

public class CallService extends Service {
    /**
     * Registered at runtime in onCreate, so it only sees screen-off while the service exists;
     * pressing power during a ring marks the current run idle and drops the reference, so the next
     * ring builds a fresh one.
     */
    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.e("flashflash", "Callservice tat flash ");
                    if (flashManager != null) {
                        flashManager.idle = true;
                        flashManager = null;
                    }
                }
            }
        }
    };
    /**
     * Source of every preference the ring checks read; assigned in onCreate and left null if that
     * setup throws first.
     */
    public SharePreferenceUtils preferenceUtils;
    public final CallService.LocalBinder binder = new LocalBinder();
    public AudioManager audioManager;
    /**
     * Last battery percent read; it is passed back as the fallback on the next read, so a failed
     * read keeps the previous value rather than returning to 50.
     */
    public int batteryLevel;
    /**
     * Set to this service in onCreate; createForegroundNotification and the FlashManager calls go
     * through it, so they need onCreate to have reached that assignment.
     */
    public CallService callService;
    /**
     * The flash run started by the latest qualifying ring, or null; both the ring path and the
     * screen-off receiver mark it idle before clearing it.
     */
    public FlashManager flashManager;
    public MyPhoneStateListener myPhoneStateListener;

    public CallService() {
    }

    /**
     * The app_name string doubles as the channel id, and tapping the notification opens
     * MainActivity through an immutable PendingIntent.
     */
    public Notification createForegroundNotification() {
        Intent intent = new Intent(this.callService, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.callService, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.callService, this.callService.getResources().getString(R.string.app_name));
        builder.setSmallIcon(2131231367);
        builder.setContentTitle(this.callService.getResources().getString(R.string.app_name));
        builder.setContentText("is Enabled");
        builder.setTicker("TICKER");
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("CallService", "onCreateService()");
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Registered before the try blocks, so it is in place even if preference or telephony
        // setup fails.
        registerReceiver(screenOffReceiver, screenOffFilter);
        // Created outside the try, so onDestroy always has a listener object to detach.
        myPhoneStateListener = new CallService.MyPhoneStateListener();
        try {
            this.preferenceUtils = SharePreferenceUtils.getInstance(this);
            this.callService = this;
            this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
            // Initial value, 50 by default. Refreshed from the sticky battery intent on each ring.
            this.batteryLevel = readBatteryLevel(50);
            Log.d("CallService", "myPhoneStateListener()");
            ((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE)).listen(this.myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // This runs after the setup try because the notification reads callService, which that
            // block assigns; if setup threw before the assignment, building the notification fails
            // and the error is caught here.
            startForeground(1, this.createForegroundNotification());
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * The battery percent from the sticky battery intent, or fallback when the intent is unavailable
     * or lacks level or scale.
     */
    int readBatteryLevel(int fallback) {
        // Example: level 37 with scale 50 gives 0.74, times 100 is 74; level 199 of 200 gives
        // 99.5, truncated to 99. A null intent throws inside the try and also yields the fallback.
        try {
            Intent batteryStatus = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (!(level == -1 || scale == -1)) {
                return (int) (((float) level / scale) * 100.0F);
            }
        } catch (Exception e) {
            // the fallback stands
        }
        return fallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Both are detached in one try, so if unregistering the receiver throws, the
            // call-state listener stays attached.
            unregisterReceiver(screenOffReceiver);
            ((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE)).listen(this.myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returned from onBind, so clients bound in the same process can call getService and reach
     * this instance directly.
     */
    public class LocalBinder extends Binder {
        public LocalBinder() {
        }

        public CallService getService() {
            return CallService.this;
        }
    }

    public class MyPhoneStateListener extends PhoneStateListener {
        public MyPhoneStateListener() {
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // The idle state does nothing; a flash run ends here only through off-hook, while the
            // screen-off receiver handles the other case.
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                CallService service = CallService.this;
                try {
                    if (state != TelephonyManager.CALL_STATE_RINGING) {
                        if (state != TelephonyManager.CALL_STATE_OFFHOOK) {
                            Log.e("status", "Case : default " + state);
                        } else {
                            Log.e("status", "Case : 22222 ");
                            // Off-hook follows an answered or placed call; this sets idle on
                            // whatever FlashManager.getInstance returns and leaves the
                            // flashManager field untouched.
                            FlashManager sharedManager = FlashManager.getInstance(service.callService, "CALL_STATE_OFFHOOK checking -IsRunning");
                            if (!sharedManager.idle) {
                                FlashManager.getInstance(service.callService, "CALL_STATE_OFFHOOK  -stop").idle = true;
                            }
                        }
                    } else {
                        boolean flashAlertOn = false;
                        boolean isAllowedByRingerMode;
                        int ringerMode = service.audioManager.getRingerMode();
                        boolean callAlertChecked = false;
                        isAllowedByRingerMode = false;
                        // Each ringer mode reads its own preference (silent, vibrate, nomal), all
                        // defaulting to true; any other mode value leaves flashing disallowed.
                        switch (ringerMode) {
                            case AudioManager.RINGER_MODE_SILENT:
                                isAllowedByRingerMode = service.preferenceUtils.preferences.getBoolean("silent", true);
                                break;
                            case AudioManager.RINGER_MODE_VIBRATE:
                                isAllowedByRingerMode = service.preferenceUtils.preferences.getBoolean("vibrate", true);
                                break;
                            case AudioManager.RINGER_MODE_NORMAL:
                                isAllowedByRingerMode = service.preferenceUtils.preferences.getBoolean("nomal", true);
                                break;
                        }

                        Calendar calendar = Calendar.getInstance();
                        // Times are encoded as hour*100+minute, so 23:15 becomes 2315.
                        int nowHhmm = (calendar.get(Calendar.HOUR_OF_DAY) * 100) + calendar.get(Calendar.MINUTE);
                        int dndStart = service.preferenceUtils.preferences.getInt("dnd_start", 1000);
                        int dndStop = service.preferenceUtils.preferences.getInt("dnd_stop", 600);
                        // Handles a window that crosses midnight. With start 2200 and stop 600,
                        // stop becomes 3000 and any time before 2200 gets 2400 added: 01:30
                        // becomes 2530 and falls inside [2200, 3000), while 12:00 becomes 3600 and
                        // falls outside. The defaults 1000 and 600 give a window from 10:00 to
                        // 06:00.
                        if (dndStop < dndStart) {
                            dndStop += 2400;
                        }
                        if (nowHhmm < dndStart) {
                            nowHhmm += 2400;
                        }
                        // Any selected place with enteredFlashFreeArea set counts as inside; an
                        // empty selection leaves the flag false.
                        Iterator<Place> it = new SharedPreference(service).getSelectedFlashFreePlaces().iterator();
                        boolean insideFlashFreePlace = false;
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            if (it.next().enteredFlashFreeArea) {
                                insideFlashFreePlace = true;
                                break;
                            }
                        }
                        // Flash stays off inside a flash-free place while GPS is on
                        boolean locationAllowsFlash = (!insideFlashFreePlace && new SharedPreference(service).isFlashFreeOnLocation().booleanValue()) || !new SharedPreference(service).isFlashFreeOnLocation().booleanValue();
                        if (locationAllowsFlash || !((LocationManager) service.callService.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            // The window blocks only when the dnd preference is on (default
                            // false), and the whole ring is then ignored.
                            if (nowHhmm >= dndStart && nowHhmm < dndStop && service.preferenceUtils.preferences.getBoolean("dnd", false)) {
                                return;
                            }
                            if (service.preferenceUtils.preferences.getBoolean("flash_alert", false)) {
                                flashAlertOn = true;
                            }
                            if (flashAlertOn && service.preferenceUtils.preferences.getBoolean("call", true) && isAllowedByRingerMode) {
                                // The battery is re-read on each qualifying ring, falling back to
                                // the last known value.
                                service.batteryLevel = service.readBatteryLevel(service.batteryLevel);
                                // The ringer-mode flag is reused to hold the battery test, which
                                // needs a level strictly above the threshold: with threshold 20, a
                                // level of 20 blocks the flash and 21 allows it.
                                isAllowedByRingerMode = service.batteryLevel > service.preferenceUtils.preferences.getInt("battery", 0);
                                callAlertChecked = true;
                            }
                            if (callAlertChecked && isAllowedByRingerMode) {
                                FlashManager checkManager = service.flashManager;
                                // Any previous run is marked idle and dropped before the new one
                                // takes its place in the field.
                                if (checkManager != null) {
                                    checkManager.idle = true;
                                    service.flashManager = null;
                                }
                                // Call alerts reuse the sms_on and sms_off timings, which default
                                // to 150 each.
                                FlashManager newFlashManager = FlashManager.configure(service.callService, service.preferenceUtils.preferences.getInt("sms_on", 150), service.preferenceUtils.preferences.getInt("sms_off", 150), 0, "CallServiceCALL_STATE_RINGING");
                                service.flashManager = newFlashManager;
                                // The run goes on a new plain thread so the listener returns at
                                // once; the field stays the only handle used to stop it later.
                                new Thread(newFlashManager).start();
                                Log.e("status", "Case : 111111");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in ring or off-hook handling is printed and that call-state
                    // event is dropped.
                    e.printStackTrace();
                }
            }
        }
    }
}
