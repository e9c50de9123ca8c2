/*
 * Decides whether the device's brand ships a known autostart or power manager app, and opens that
 * app's settings screen through an explicit component intent. isPackageInstalled is the shared
 * check: both isAutoStartManufacturer and the two enable methods first confirm that the vendor
 * package exists before any launch is tried. Launches go through startComponent, which uses the
 * helper's stored activity, so the activity passed to getInstance or the constructor must be the
 * OptinActivity whose current page should receive the result.
 */
package com.calldorado.optin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

public final class AutoStartPermissionHelper {
    public final Activity activity;

    public static AutoStartPermissionHelper instance;

    /**
     * Scans every installed application and compares package names exactly, returning at the first
     * match; an empty list or no match gives false.
     */
    public static boolean isPackageInstalled(Context context, String packagename)
    {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo app : apps)
        {
            if (app.packageName.equals(packagename))
            {
                Log.d("AutoStartPermissionHelper", "Package for " + packagename + " found!");
                return true;
            }
        }
        Log.d("AutoStartPermissionHelper", "Package for " + packagename + " NOT found!");
        return false;
    }

    public AutoStartPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The instance is kept while calls pass the same activity. A call with a different activity
     * replaces it with a new instance for that activity.
     */
    public static AutoStartPermissionHelper getInstance(Activity activity) {
        // The unsynchronized check skips the lock when the cached helper already belongs to this
        // activity; the second check inside the lock stops two threads from both creating a
        // helper.
        if (instance == null || instance.activity != activity) {
            synchronized (AutoStartPermissionHelper.class) {
                if (instance == null || instance.activity != activity) instance = new AutoStartPermissionHelper(activity);
            }
        }
        return instance;
    }

    /**
     * Returns true only when the lower-cased brand matches one of the listed brands and that
     * brand's own manager package is installed.
     */
    public static boolean isAutoStartManufacturer(Context context)
    {
        try {
            String brand = Build.BRAND.toLowerCase();
            String verRelease = Build.VERSION.RELEASE;
            int androidVersion = 0;
            // Only the major version is kept: a release of "8.1.0" parses to 8 and "10" parses to
            // 10.
            if (verRelease.contains("."))
            {
                androidVersion = Integer.parseInt(verRelease.substring(0, verRelease.indexOf(".")));
            }
            else
            {
                androidVersion = Integer.parseInt(verRelease);
            }
            Log.d("AutoStartPermissionHelper", "Android version: " + androidVersion + ", brand = " + brand);
            // && binds tighter than ||, so each brand test pairs only with its own package check.
            // For the two brands that share the system manager package, major versions 7 and 8 are
            // excluded, so such a phone on release "8.0" returns false even with the package
            // present.
            return (brand.equals("letv") && isPackageInstalled(context, "com.letv.android.letvsafe")
                    || (brand.equals("oppo") && isPackageInstalled(context, "com.coloros.safecenter"))
                    || (brand.equals("oppo") && isPackageInstalled(context, "com.coloros.oppoguardelf"))
                    || (brand.equals("vivo") && isPackageInstalled(context, "com.iqoo.secure"))
                    || (brand.equals("nokia") && isPackageInstalled(context, "com.evenwell.powersaving.g3"))
                    || (brand.equals("asus") && isPackageInstalled(context, "com.asus.mobilemanager"))
                    || (brand.equals("xiaomi") && isPackageInstalled(context, "com.miui.securitycenter"))
                    || (brand.equals("huawei") && isPackageInstalled(context, "com.huawei.systemmanager")
                        && !(androidVersion >= 7 && androidVersion <= 8))
                    || (brand.equals("honor") && isPackageInstalled(context, "com.huawei.systemmanager")
                        && !(androidVersion >= 7 && androidVersion <= 8))
                    || brand.equals("redmi")
                    && isPackageInstalled(context, "com.miui.securitycenter"));
        } catch (Exception e)
        {
            // Any failure, such as a release string that is not a number, is logged and falls
            // through to false.
            Log.d("AutoStartPermissionHelper", "isAutoStartManufacture: " + e);
        }

        return false;
    }

    /**
     * Returns false when the package is missing or the launch throws; the context is used only for
     * the package check.
     */
    public final boolean enableXiaomiAutoStart(OptinActivity context)
    {
        if (isPackageInstalled(context, "com.miui.securitycenter"))
        {
            try {
                startComponent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                return true;
            }
            catch (Exception e)
            {
                Log.d("AutoStartPermissionHelper", "autoStartXiaomi: " + e);
                return false;
            }
        }
        return false;
    }

    /**
     * Tries three known screens of the same package in a fixed order, moving to the next one only
     * when the previous launch throws. It returns true at the first launch that does not throw,
     * and false when the package is absent or all three fail.
     */
    public final boolean enableHuaweiAutoStart(OptinActivity context)
    {
        if (isPackageInstalled(context, "com.huawei.systemmanager"))
        {
            try
            {
                startComponent("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();

                try
                {
                    startComponent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    return true;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();

                    try
                    {
                        startComponent("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                        return true;
                    }
                    catch (Exception exx)
                    {
                        exx.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The exception is printed and then rethrown, so callers can fall back to another screen. A
     * stored activity that is not an OptinActivity fails the cast here and is rethrown in the same
     * way.
     */
    public final void startComponent(String packageName, String componentName)
    {
        try
        {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, componentName));
            ((OptinActivity) activity).getCurrentPage().
                    startActivityForResult(intent, 59731);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    public final boolean isHuaweiOrHonor()
    {
        String brand = Build.BRAND.toLowerCase();
        return brand.equals("huawei") || brand.equals("honor");
    }

    public final boolean isOppo()
    {
        return Build.BRAND.toLowerCase().equals("oppo");
    }

    /**
     * Both brand strings are treated as one family, matching the pair that isAutoStartManufacturer
     * checks against the same security package.
     */
    public final boolean isXiaomi()
    {
        String brand = Build.BRAND.toLowerCase();
        return brand.equals("xiaomi") || brand.equals("redmi");
    }

    public interface MaterialDialogListener
    {
    }

}
