/*
 * Static helpers the receivers use to decide whether to revive the notification listener and to
 * revive it. isFlashAlertActive requires listener access granted to this package, the
 * "flash_alert" master switch, and either SMS or notification alerts. isServiceRunning looks for
 * NotificationService among running services. restartNotificationService toggles the component off
 * and on, and on Android N and later it asks for a rebind.
 */
package belterex.flashlight.calls.messages.services.Serviceloop;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import belterex.flashlight.calls.messages.services.NotificationService;
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;

import java.util.Set;

public class AlarmFun {
    public static boolean isFlashAlertActive(Context context) {
        Set<String> enabledListeners = NotificationManagerCompat.getEnabledListenerPackages(context);
        // All three conditions must hold; with listener access revoked, reviving the service would
        // have no effect, so the check returns false.
        boolean b = enabledListeners.contains(context.getPackageName()) && SharePreferenceUtils.getInstance(context).preferences.getBoolean("flash_alert", false) && (SharePreferenceUtils.getInstance(context).isSmsEnabled() || SharePreferenceUtils.getInstance(context).isNotificationEnabled());
        return b;
    }

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // On newer Android versions this lists only the caller's own services, which is enough
        // because NotificationService belongs to this app.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotificationService.class.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;

    }

    public static void restartNotificationService(Context context){
        PackageManager pm = context.getPackageManager();
        // Disabling and then re-enabling the listener component prompts the system to reconnect
        // it; DONT_KILL_APP keeps the app process alive during the toggle.
        pm.setComponentEnabledSetting(new ComponentName(context, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(context,NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        // requestRebind exists only from API 24, so older versions rely on the component toggle
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService
                    .requestRebind(new ComponentName(context, NotificationService.class));
        }
    }

}
