/*
 * The whole reply runs in the constructor. It reads this app's device id and logs it; if there is
 * an id, it builds an announcement and sends it to every visible receiver of the action in other
 * packages. The static helpers build such intents and deliver them, and other code can call them
 * directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calldorado.CalldoradoApplication;

/**
 * Answers a sibling app whose device id is missing or differs from this app's: this app's device id
 * is announced again under the same action, so the sibling can copy it.
 */
public class DeviceIdMismatchHandler {

    public DeviceIdMismatchHandler(Context context, String callerName, String action) {
        String deviceId = CalldoradoApplication.getInstance(context).configs.getDeviceConfig().getDeviceId();
        Logger2.debug("mqH", "Device id mismatch from " + callerName + ", announcing " + deviceId);
        // With no device id there is nothing to announce, so no broadcast is sent, though the log
        // line above still shows null.
        if (deviceId == null) {
            return;
        }
        // Not to this app itself: its own receiver would take the answer for another announcement.
        deliver(context, announcement(context, deviceId, callerName, action), context.getPackageName());
    }

    /**
     * Sends the announcement explicitly to each receiver of its action that this app can see (manifest
     * receivers get no implicit broadcasts), except those of skippedPackage (null: none skipped).
     */
    public static void deliver(Context context, Intent announcement, String skippedPackage) {
        // Queried with flags 0. Each matching receiver gets its own explicit copy of the intent,
        // with the same extras and a different target class.
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(announcement, 0)) {
            // A null skippedPackage never equals a package name, so in that case every receiver
            // gets a copy.
            if (!receiver.activityInfo.packageName.equals(skippedPackage)) {
                context.sendBroadcast(new Intent(announcement).setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name));
            }
        }
    }

    /** The announcement of a device id under the action, as DeviceIdIntentReceiver reads it. */
    public static Intent announcement(Context context, String deviceId, String callerName, String action) {
        // The extras carry the id, the caller's name and this app's package name, so a receiver
        // gets the sender's package along with the id.
        return new Intent(action)
                .putExtra("CALLDORADO_PACKAGES_EXTRA_4", deviceId)
                .putExtra("CALLDORADO_PACKAGES_EXTRA_5", callerName)
                .putExtra("CALLDORADO_PACKAGES_EXTRA_6", context.getPackageName());
    }
}
