/*
 * Reports whether both the camera and phone-state runtime permissions are currently granted to the
 * app.
 */
package belterex.flashlight.calls.messages.ultis;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class AppUtils {
    public static boolean hasCameraAndPhonePermissions(Context context) {
        boolean cameraGranted = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        boolean phoneStateGranted = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        // True only when both checks pass; if either permission is denied or has not been
        // requested yet, the result is false.
        if (cameraGranted && phoneStateGranted) {
            return true;
        }
        return false;
    }
}
