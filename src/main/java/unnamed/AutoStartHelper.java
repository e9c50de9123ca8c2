/*
 * Detects whether the device brand has a vendor autostart or protected-apps screen, asks the user
 * through a non-cancelable dialog to enable autostart, and opens that screen. buildAutoStartDialog
 * raises and saves the host app's autoStartRequestCounter, then hands off to
 * createAutoStartDialog, which picks a message by brand and attaches an AutoStartListener. That
 * listener's positive button calls getAutoStartPermission, which launches the vendor activity
 * through startComponent. isAutoStartManufacturer and getAutoStartPermission both check
 * Build.BRAND plus isPackageInstalled, and callers share one helper obtained from getInstance.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.configs.HostAppConfig;
import com.calldorado.util.CustomizationUtil;

import java.util.List;

public final class AutoStartHelper {
    /**
     * Lazily created shared helper; it is public and non-final, so code outside getInstance can
     * read or replace it.
     */
    public static AutoStartHelper instance;

    /**
     * Checks for null once without locking and again while holding the AutoStartHelper class lock,
     * so a thread that waited on the lock does not overwrite the helper another thread has just
     * created.
     */
    public static AutoStartHelper getInstance() {
        if (instance == null) {
            synchronized (AutoStartHelper.class) {
                if (instance == null) {
                    instance = new AutoStartHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Counts this prompt in the host app config, then builds the dialog. Any exception, from the
     * config lookup, the save or the dialog build, is logged and becomes a null return, so callers
     * must check for null before showing it.
     */
    public final Dialog buildAutoStartDialog(Activity activity) {
        try {
            Configs configs = CalldoradoApplication.getInstance(activity).configs;
            // N is read before the increment, so a stored 2 becomes 3 both in memory and in the
            // saved setting.
            int N = configs.getHostAppConfig().autoStartRequestCounter;
            HostAppConfig c = configs.getHostAppConfig();
            // The assignment runs first, so c.autoStartRequestCounter already holds N + 1 when that same value is passed
            // to e under the "autoStartRequestCounter" key.
            c.saveSetting("autoStartRequestCounter", c.autoStartRequestCounter = N + 1, true, false);

            // The counter is saved before this call, so if dialog creation throws, the count still
            // rises while the method returns null.
            return createAutoStartDialog(activity);
        } catch (Exception e) {
            Logger2.debug("McJ", "buildCorrectNeedAutoStartPermissionDialog: " + e);
            return null;
        }
    }

    /**
     * The message starts as a built-in English sentence; if the brand lookup or a strings lookup
     * inside the switch throws, the empty catch keeps that English text rather than failing.
     */
    public final Dialog createAutoStartDialog(final Activity activity) {
        String message = "One last thing! Please scroll down to this app and enable “Autostart” in settings, for the app to run perfectly.";
        Logger2.debug("McJ", "requesting AutoStart permission");
        try {
            // Brand picks the string: letv gets autoLaunchHint, huawei and honor get
            // protectedAppsHint, oppo gets startupAppsHint, and xiaomi, vivo and every other brand
            // get autostartHint. The brand is lowercased first, so Xiaomi and XIAOMI reach the
            // same case.
            switch (Build.BRAND.toLowerCase()) {
                case "xiaomi":
                    message = AppSettings.getStrings(activity).autostartHint;
                    break;
                case "letv":
                    message = AppSettings.getStrings(activity).autoLaunchHint;
                    break;
                case "huawei":
                    message = AppSettings.getStrings(activity).protectedAppsHint;
                    break;
                case "honor":
                    message = AppSettings.getStrings(activity).protectedAppsHint;
                    break;
                case "oppo":
                    message = AppSettings.getStrings(activity).startupAppsHint;
                    break;
                case "vivo":
                    message = AppSettings.getStrings(activity).autostartHint;
                    break;
                default:
                    message = AppSettings.getStrings(activity).autostartHint;
                    break;
            }

        } catch (Exception e) {
        }

        // This strings lookup sits outside the try, so a failure here reaches
        // buildAutoStartDialog's catch and yields null. The listener keeps this helper and the
        // activity so its buttons can open settings or report a decline.
        Dialog d = CustomizationUtil.createMaterialDialog(activity, null, message,
                AppSettings.getStrings(activity).continueLabel, null,
                new AutoStartListener(this, activity));
        // Back presses and outside taps cannot close the dialog; the user has to press a button,
        // and the listener dismisses it.
        d.setCancelable(false);

        return d;
    }

    /**
     * Returns true when the brand's vendor security package is installed: letv, oppo, vivo and
     * xiaomi need only the package, while honor and huawei also need an Android major version
     * below 7. Any exception yields false.
     */
    public static boolean isAutoStartManufacturer(Context context) {
        try {
            final String L = "letv";
            final String OP = "oppo";
            final String V = "vivo";
            final String X = "xiaomi";
            final String H = "honor";
            final String Hu = "huawei";
            String manufacture = Build.BRAND.toLowerCase();
            // Major version is everything before the first dot
            String version = Build.VERSION.RELEASE.split("\\.")[0];
            // A release of 6.0.1 gives 6 and 10 gives 10. A non-numeric release throws
            // NumberFormatException before any brand test, so the catch returns false for every
            // brand.
            int androidVersion = Integer.parseInt(version);

            Logger2.debug("McJ", "Android version: " + androidVersion);

            // Each brand is paired with its own package; for example oppo with
            // com.coloros.safecenter installed returns true on any Android version, and huawei
            // below gets the same package and version rule as honor.
            if ((manufacture.equals(L) && isPackageInstalled(context, "com.letv.android.letvsafe"))
                    || (manufacture.equals(OP) && isPackageInstalled(context, "com.coloros.safecenter"))
                    || (manufacture.equals(V) && isPackageInstalled(context, "com.iqoo.secure"))
                    || (manufacture.equals(X) && isPackageInstalled(context, "com.miui.securitycenter"))
                    || (manufacture.equals(H) && isPackageInstalled(context, "com.huawei.systemmanager") && androidVersion < 7)) {
                return true;
            }

            if (manufacture.equals(Hu) && isPackageInstalled(context, "com.huawei.systemmanager") && androidVersion < 7) {
                return true;
            }

            return false;
        } catch (Exception e) {
            Logger2.debug("McJ", "isAutoStartManufacture: " + e);
            return false;
        }
    }


    /**
     * Opens the manufacturer's autostart settings screen for the current brand.
     *
     * @param activity the activity that will call the startActivityForResult
     */
    void getAutoStartPermission(Activity activity) {
        StringBuilder builder = new StringBuilder("getAutoStartPermission: ");
        String version = Build.VERSION.RELEASE;
        builder.append(version);
        Logger2.debug("McJ", builder.toString());

        String manufacture = Build.BRAND.toLowerCase();
        double androidVersion;
        // Parses at most the first two characters: 6.0.1 is cut to "6." which parses as 6.0, 10
        // and 12 stay whole, and a one-character release such as 9 is parsed as is. A release
        // whose leading characters are not numeric throws NumberFormatException, which this method
        // does not catch. Only the huawei and honor branches use the result.
        if (version.length() > 1) {
            androidVersion = Double.parseDouble(version.substring(0, 2));
        } else {
            androidVersion = Double.parseDouble(version);
        }

        // A brand with no matching case opens nothing.
        switch (manufacture) {
            case "xiaomi":
                if (isPackageInstalled(activity, "com.miui.securitycenter")) {
                    try {
                        startComponent(activity, "com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    } catch (Exception e) {
                        Logger2.debug("McJ", "autoStartXiaomi: " + e);
                    }
                }
                break;
            case "letv":
                if (isPackageInstalled(activity, "com.letv.android.letvsafe")) {
                    try {
                        startComponent(activity, "com.letv.android.letvsafe",
                                "com.letv.android.letvsafe.AutobootManageActivity");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "huawei":
                if (androidVersion < 7 && isPackageInstalled(activity, "com.huawei.systemmanager")) {
                    try {
                        startComponent(activity, "com.huawei.systemmanager",
                                "com.huawei.systemmanager.optimize.process.ProtectActivity");
                    } catch (Exception e) {
                        Logger2.debug("McJ", "autoStartHuawei: " + e);
                    }
                }
                break;
            case "oppo":
                // Either package allows the attempt. The three startComponent calls then form a
                // chain, and each one runs only when the call before it throws; with only
                // com.oppo.safe installed, the first coloros launch fails and the second call
                // opens the oppo screen.
                if (isPackageInstalled(activity, "com.coloros.safecenter") || isPackageInstalled(activity, "com.oppo.safe")) {
                    try {
                        //autostart
                        startComponent(activity, "com.coloros.safecenter",
                                "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            //autostart
                            startComponent(activity, "com.oppo.safe",
                                    "com.oppo.safe.permission.startup.StartupAppListActivity");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            try {
                                //autostart
                                startComponent(activity, "com.coloros.safecenter",
                                        "com.coloros.safecenter.startupapp.StartupAppListActivity");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case "vivo":

                // Same fallback chain as oppo: the iqoo whitelist screen, then the vivo permission
                // manager, then a second iqoo screen, each tried only after the previous launch
                // throws.
                if (isPackageInstalled(activity, "com.iqoo.secure") || isPackageInstalled(activity, "com.vivo.permissionmanager")) {
                    try {
                        //autostart
                        startComponent(activity, "com.iqoo.secure",
                                "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            //autostart
                            startComponent(activity, "com.vivo.permissionmanager",
                                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            try {
                                //autostart
                                startComponent(activity, "com.iqoo.secure",
                                        "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case "honor":
                if (androidVersion < 7 && isPackageInstalled(activity, "com.huawei.systemmanager")) {
                    try {
                        startComponent(activity, "com.huawei.systemmanager",
                                "com.huawei.systemmanager.optimize.process.ProtectActivity");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Launches an explicit intent naming the package and activity class; the fixed request code is
     * what the activity receives in onActivityResult.
     */
    public static void startComponent(Activity activity, String packageName, String className) {
        try {
            Intent intent = new Intent();

            intent.setComponent(new ComponentName(packageName, className));
            activity.startActivityForResult(intent, 154366743);

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing after logging is what moves the oppo and vivo branches on to their next
            // fallback.
            throw e;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {

        // Fetches the whole installed-application list on every call and compares package names
        // exactly, so each brand check costs one or two full scans.
        List<ApplicationInfo> appsLIst = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : appsLIst) {

            if (info.packageName.equals(packageName)) {

                return true;
            }

        }
        return false;
    }
}
