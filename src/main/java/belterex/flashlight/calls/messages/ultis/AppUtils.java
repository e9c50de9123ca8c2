package belterex.flashlight.calls.messages.ultis;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Both runtime permissions must be granted; one alone is not enough.
 */
public class AppUtils {
    public static boolean hasCameraAndPhonePermissions(Context context) {
        boolean z = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        boolean z2 = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        if (z && z2) {
            return true;
        }
        return false;
    }
}
