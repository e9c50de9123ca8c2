/*
 * Holds the package name in a mutable static that starts at a fixed default, and builds the host
 * app's version string from the package manager.
 */
package com.raltatia;

import android.content.Context;
import android.content.pm.PackageInfo;

/** The host app's package name (read once from the Context) and its version, for the device row. */
public final class HostAppInfo {
    public static final String defaultPackageName = "-16384";
    public static String packageName = defaultPackageName;

    private HostAppInfo() {
    }

    /** "versionName (versionCode)" of the host app; "-32768" when it cannot be read. */
    public static String getIdentifier(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName "2.1" with code 42 gives "2.1 (42)"; a null versionName is written as
            // "null".
            return info.versionName + " (" + info.getLongVersionCode() + ")";
        } catch (Exception e) {
            return "-32768";
        }
    }
}
