/*
 * Permission checks against the app's own package: whether a permission is declared in the
 * manifest, whether it is currently granted, and whether overlays may be drawn. Failures give
 * false, except that a missing PermissionChecker class counts as granted.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.content.PermissionChecker;

public abstract class PermissionUtils {

    public static boolean isPermissionInManifest(Context context, String checkPermission) {
        PackageInfo packageInfo = null;

        try {
            // If the lookup throws, packageInfo stays null and the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }

        if (packageInfo != null) {

            String[] arr = packageInfo.requestedPermissions;
            // requestedPermissions is null when the manifest requests none, which also gives
            // false.
            if (arr != null) {
                for (String permission:arr) {
                    // Exact, case-sensitive match against each requested permission name.
                    if (permission.equals(checkPermission)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public static boolean isPermissionGranted(Context context, String PERMISSION) {

        boolean isGranted = false;

        // Treated as granted when the permission checker class is unavailable
        int permissionCheck = PermissionChecker.PERMISSION_GRANTED;

        try {
            permissionCheck = PermissionChecker.checkSelfPermission(context, PERMISSION);
        } catch (NoClassDefFoundError e) {

        }

        // Both denial results PermissionChecker can return, plain denial and denial by app op,
        // fall into the else branch and yield false.
        if (permissionCheck == PermissionChecker.PERMISSION_GRANTED) {
            isGranted = true;
            Logger2.info("KF0", "GRANTED " + PERMISSION);
        } else {
            Logger2.warn("KF0", "DENIED " + PERMISSION);
        }

        return isGranted;
    }

    public static boolean canDrawOverlays(Context context){
        boolean canDraw = false;
        try {
            canDraw = Settings.canDrawOverlays(context);
        } catch (Exception e){
            canDraw = false;
        }
        return canDraw;
    }

}
