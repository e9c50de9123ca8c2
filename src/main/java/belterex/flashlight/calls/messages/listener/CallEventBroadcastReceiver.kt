/*
 * Reacts to phone-state broadcasts by starting or stopping CallService. On ringing it starts the
 * service when GPS is off or no saved place is marked entered. When a place is marked entered, it
 * stops the service if the flash-free-on-location setting is on, and starts it otherwise. Any
 * other phone state stops it. Starting binds with auto-create; the connection then also starts the
 * service, promotes it to the foreground with a notification and unbinds. If binding throws, the
 * service is started directly instead.
 */
package belterex.flashlight.calls.messages.listener

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import belterex.flashlight.calls.messages.R
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils
import belterex.flashlight.calls.messages.ultis.SharedPreference

class CallEventBroadcastReceiver : BroadcastReceiver() {
    private var prefUtils: SharePreferenceUtils? = null
    /**
     * Kept so the connection callback, which receives no context, can build intents and unbind;
     * each broadcast overwrites it.
     */
    private var context: Context? = null
    override fun onReceive(context: Context, intent: Intent) {
        this.context = context
        prefUtils = SharePreferenceUtils.getInstance(context)
        if (intent.action == "android.intent.action.PHONE_STATE") {
            val phone_state = intent.extras!!.getString(TelephonyManager.EXTRA_STATE)

            // Only the ringing state leads to the decision below; off-hook and idle both go to
            // stopCallService.
            if (phone_state == TelephonyManager.EXTRA_STATE_RINGING) {
                val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // With the GPS provider off, the saved place marks are not consulted and the
                // service starts.
                if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
                {
                    startCallService(context)
                    return
                }
                val smartTool = SharedPreference(context)
                val placesToAlert = smartTool.getSelectedFlashFreePlaces()
                // This is true if at least one place is marked entered. An empty list gives false,
                // so the service starts.
                val placesEntered = placesToAlert.any { it.enteredFlashFreeArea }

                // For example, if a place is marked entered and isFlashFreeOnLocation is false,
                // the else branch starts the service anyway.
                if (!placesEntered) {
                    startCallService(context)
                } else {
                    //Stop flash when the user entered allowed place
                    if (SharedPreference(context).isFlashFreeOnLocation()) {
                        stopCallService(context)
                    } else {
                        //Start flash
                        startCallService(context)
                    }
                }


            } else {
                stopCallService(context)
            }
        }
    }

    private fun startCallService(context: Context) {
        val cService = Intent(context, CallService::class.java)
        try {
            // The channel id is the app name, the same id the connection's notification is built
            // with.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId: String
                val channelName: String
                channelId = context.resources.getString(R.string.app_name)
                channelName = context.resources.getString(R.string.app_name)
                val imp_channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(imp_channel)
            }
            // Binding is asynchronous; the start, foreground promotion and unbind all happen later
            // in connection.onServiceConnected.
            context.bindService(cService, connection, Context.BIND_AUTO_CREATE)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            // This fallback runs only when binding threw a RuntimeException. It starts the service
            // directly, as a foreground service on O and later, and only prints any further error.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, cService)
                } else {
                    context.startService(cService)
                }
            } catch (re: Exception) {
                re.printStackTrace()
            }
        }
    }

    private fun stopCallService(context: Context) {
        // A default of 150 applies when no sms_on or sms_off value has been saved.
        val smsOn: Int =
            prefUtils!!.preferences.getInt("sms_on", 150);
        val smsOff: Int =
            prefUtils!!.preferences.getInt("sms_off", 150);
        // The idle flag is set on the object returned by configure before the running check, so
        // this happens even when no CallService is running.
        val flashManager: FlashManager =
            FlashManager.configure(context, smsOn, smsOff, 0, "stopFlashALert CallEventBroadcastReceiver")
        flashManager.idle = true;
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var serviceRunning = false
        // The running list is matched by class name, and stopService is called only when a match
        // is found.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (CallService::class.java.name == service.service.className) {
                Log.i("isMyServiceRunning?", true.toString() + "")
                serviceRunning = true
                break
            }
        }
        if (!serviceRunning) {
            Log.i("isMyServiceRunning?", false.toString() + "")
        }
        if (serviceRunning) {
            Log.e("status", "Case : 00000 BroadcastReceiver")
            val cService = Intent(context, CallService::class.java)
            context.stopService(cService)
        }
    }

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            if (context == null) return
            // This local shadows the field, and the field was null-checked just above.
            val context = context
            val binder = iBinder as CallService.LocalBinder
            val mAudioService = binder.service
            // API levels O up to but not including S use startForegroundService; older and S or
            // newer use startService. Either way, startForeground below is then called on the
            // bound instance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                ContextCompat.startForegroundService(context!!, Intent(context, CallService::class.java))
            } else {
                context!!.startService(Intent(context, CallService::class.java))
            }
            val i = Intent(context, MainActivity::class.java)


            // Tapping the notification opens MainActivity; request code 0 is always used.
            val pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE)

            val notification: Notification = NotificationCompat.Builder(context, context.resources.getString(R.string.app_name))
                    .setSmallIcon(R.drawable.flash_icon)
                    .setContentTitle(context.resources.getString(R.string.app_name))
                    .setContentText("is Enabled")
                    .setTicker("TICKER")
                    .setContentIntent(pendingIntent)
                    .build()

            // The notification uses the app-name channel created in startCallService, with
            // foreground id 1.
            mAudioService.startForeground(1, notification)
            // Because the service was also started, unbinding leaves it running; this connection
            // handles one start and then detaches.
            context.unbindService(this)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {}
    }


}
