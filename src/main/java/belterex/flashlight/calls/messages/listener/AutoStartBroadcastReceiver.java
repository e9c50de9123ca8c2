/*
 * Builds a status notification whose title follows the flash_alert flag in the data_app
 * preferences. On Android 8 and newer it creates the notification channel first, then posts the
 * notification under a fixed id, so each run replaces the previous notification. It then registers
 * a CallEventBroadcastReceiver on the application context, guarded by the static
 * MainActivity.isCallEventReceiverRegistered flag, and asks AlarmFun to restart the service when
 * flash alerts are on but the service is not running. Finally it schedules a repeating
 * fifteen-minute wakeup alarm that targets AlarmRepeatReceiver.
 */
package belterex.flashlight.calls.messages.listener;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import belterex.flashlight.calls.messages.R;

import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity;
import belterex.flashlight.calls.messages.services.Serviceloop.AlarmFun;
import belterex.flashlight.calls.messages.services.Serviceloop.AlarmRepeatReceiver;

/**
 * For any delivered broadcast, posts a status notification, registers the phone-state receiver if
 * this process has none yet and restarts the service if needed.
 */
public class AutoStartBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static, so each onReceive overwrites it and the latest preferences object is visible across
     * the process.
     */
    public static SharedPreferences preferences;
    /**
     * The builder and the created channel both use this id; on Android 8 and newer they must match
     * for the notification to land in the channel made below.
     */
    public final String channelId = "fa_ch_1";

    @Override
    public final void onReceive(Context context, Intent bootIntent) {
        Log.e("status", "reboot");
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // MODE_MULTI_PROCESS makes reads reload the file from disk.
            preferences = context.getSharedPreferences("data_app", Context.MODE_MULTI_PROCESS);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId).setSmallIcon(2131231367);
            builder.setContentText("Touch for other options.");
            Intent mainIntent = new Intent(context, MainActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(mainIntent);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent; Android 12+
            // also needs a mutability flag.
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            builder.setOngoing(false);
            builder.setAutoCancel(true);
            // flash_alert defaults to false, as the main screen shows it.
            if (preferences.getBoolean("flash_alert", false)) {
                builder.setContentTitle(context.getResources().getString(R.string.app_name) + " is Enabled");
            } else {
                builder.setContentTitle(context.getResources().getString(R.string.app_name) + " is Disabled");
            }
            // Creating a channel with an existing id does not add a duplicate, so this can run on
            // every broadcast.
            if (sdkInt >= Build.VERSION_CODES.O) {
                if (sdkInt >= Build.VERSION_CODES.O) {
                    try {
                        String channelName = context.getString(R.string.app_name);
                        String channelDescription = context.getString(R.string.app_name);
                        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.setDescription(channelDescription);
                        context.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
                    } catch (Exception e) {
                        // A failure to create the channel is only printed; the notification is
                        // still posted with the channel id set.
                        e.printStackTrace();
                    }
                }
                builder.setChannelId(channelId);
            }
            ((NotificationManager) context.getSystemService("notification")).notify(100, builder.build());
            IntentFilter intentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
            Context applicationContext = context.getApplicationContext();
            // A new receiver is built on every run, but it is registered, and so kept, only when
            // the flag is still false.
            CallEventBroadcastReceiver broadcastReceiver = new CallEventBroadcastReceiver();
            // Registered on the application context so it outlives this short onReceive. Only
            // when no screen of this process has registered one yet.
            if (!MainActivity.isCallEventReceiverRegistered) {
                applicationContext.registerReceiver(broadcastReceiver, intentFilter);
                MainActivity.isCallEventReceiverRegistered = true;
            }
            // The restart happens only when flash alerts are active and no service is running, so
            // a service that is already running is left alone.
            if (!AlarmFun.isServiceRunning(context) && AlarmFun.isFlashAlertActive(context)) {
                AlarmFun.restartNotificationService(context);
            }
            // The repeat alarm is what sends AlarmRepeatReceiver its RepeatService extra.
            Intent repeat = new Intent(context, AlarmRepeatReceiver.class).putExtra("RepeatService", true);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    PendingIntent.getBroadcast(context, 0, repeat, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // The alarm scheduled above first fires fifteen minutes of elapsed time from now, then
            // repeats inexactly about every fifteen minutes and wakes the device. Because the
            // PendingIntent matches on request code 0 and the same intent, running this again
            // replaces the alarm rather than adding another.
            Log.e("status", "register again");
        } catch (Exception e2) {
            // Every step shares this one try, so an exception keeps the steps already done and
            // skips the rest.
            e2.printStackTrace();
        }
    }
}
