/*
 * Restarts the notification listener on any received broadcast when it is not running and flash
 * alerts are active.
 */
package belterex.flashlight.calls.messages.services.Serviceloop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SensorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if(!AlarmFun.isServiceRunning(context) && AlarmFun.isFlashAlertActive(context)){
           AlarmFun.restartNotificationService(context);
        }
    }
}
