package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;

/**
 * Answers a sibling app whose device id is missing or differs from this app's: this app's device id
 * is announced again under the same action, so the sibling can copy it.
 */
public class DeviceIdMismatchHandler {

    public DeviceIdMismatchHandler(Context context, String callerName, String action) {
        String deviceId = CalldoradoApplication.getInstance(context).configs.getDeviceConfig().getDeviceId();
        Logger2.debug("mqH", "Device id mismatch from " + callerName + ", announcing " + deviceId);
        if (deviceId == null) {
            return;
        }
        context.sendBroadcast(announcement(context, deviceId, callerName, action));
    }

    /** The announcement of a device id under the action, as DeviceIdIntentReceiver reads it. */
    public static Intent announcement(Context context, String deviceId, String callerName, String action) {
        return new Intent(action)
                .putExtra("CALLDORADO_PACKAGES_EXTRA_4", deviceId)
                .putExtra("CALLDORADO_PACKAGES_EXTRA_5", callerName)
                .putExtra("CALLDORADO_PACKAGES_EXTRA_6", context.getPackageName());
    }
}
