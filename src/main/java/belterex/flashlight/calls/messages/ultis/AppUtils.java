package belterex.flashlight.calls.messages.ultis;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Both runtime permissions must be granted; one alone is not enough.
 */
public class AppUtils {
    public static boolean hasCameraAndPhonePermissions(Context context) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        boolean z = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0;
        boolean z2 = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0;
        if (z && z2) {
            return true;
        }
        return false;
    }
}
