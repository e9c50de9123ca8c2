/*
 * Handles a repeating alarm broadcast. When the flash alert switch is on and the intent carries
 * RepeatService true, it restarts the notification listener if that service is not running but
 * flash alerts are active, holding a partial wake lock during the check.
 */
package belterex.flashlight.calls.messages.services.Serviceloop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;

public class AlarmRepeatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(SharePreferenceUtils.getInstance(context).preferences.getBoolean("flash_alert", false)) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);

            // The partial wake lock keeps the CPU awake while the service checks run, and it is
            // released once they finish.
            PowerManager.WakeLock wl = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "YOUR TAG");
            //Acquire the lock
            wl.acquire();
            // Broadcasts without extras, or with RepeatService false, only take and release the
            // wake lock.
            if (intent.getExtras() != null) {
                boolean RepeatService = intent.getExtras().getBoolean("RepeatService", false);
                if (RepeatService && !AlarmFun.isServiceRunning(context) && AlarmFun.isFlashAlertActive(context)) {
                  AlarmFun.restartNotificationService(context);
                }
            }
            wl.release();
        }
    }
}
