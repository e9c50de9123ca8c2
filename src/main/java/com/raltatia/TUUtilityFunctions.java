/*
 * Static helpers for an SDK that collects device data. They check permissions and cache the
 * results in public static flags, format values and collections as compact bracketed strings with
 * -32768 for unusable values, turn JSON arrays into lists, and zip files for the TNData database
 * export. The archive path runs from archiveDatabase, which asks TnDataDbHelper.executeAction to
 * produce a TNData_<seconds>.sqlite file. That file goes into TEMPZIP.zip through zipFilesToTemp
 * when no zip exists, or through addToArchive otherwise, and clearArchiveFiles then removes
 * leftovers, all while archiveLock is held. The has*Permission getters recheck only while their
 * flag is false, so a grant stays cached until loadDeviceFlags rewrites the flags. checkPermission
 * picks its method by the host app's target SDK, which getTargetSdkVersion caches after the first
 * successful lookup.
 */
package com.raltatia;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.TUException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;

public final class TUUtilityFunctions {

    /**
     * Target SDK of the host app, cached by getTargetSdkVersion. Any value <= 0, including this
     * initial -32768, makes the next call query the PackageManager again, so a failed lookup is
     * retried on every call until one succeeds.
     */
    public static int cachedTargetSdk = -32768;
    /**
     * Hash read from the "export_hash" preference by isDuplicateArchive. This class reads the
     * preference only while this field is null, so a value stored later is not seen until the
     * field is set back to null.
     */
    public static String exportHash = null;
    /**
     * loadDeviceFlags sets this from ACCESS_COARSE_LOCATION alone, but hasLocationPermission sets
     * it from coarse or fine. Once it is true, hasLocationPermission returns it without another
     * check.
     */
    public static boolean coarseLocationGranted = false;
    /**
     * Cached by hasBackgroundLocation, which recomputes it only while it is false. loadDeviceFlags
     * overwrites it with a plain grant check.
     */
    public static boolean backgroundLocationGranted = false;
    public static boolean flagE = false;
    /**
     * Cached by hasPhoneStatePermission, which rechecks only while it is false and a context is
     * given. loadDeviceFlags overwrites it.
     */
    public static boolean phoneStateGranted = false;
    /**
     * Extra gate read by isLocationAccessible. While it is false, that method returns false
     * whatever permissions are granted.
     */
    public static boolean locationAccessUsable = false;
    public static boolean flagH = false;
    public static boolean flagI = false;
    /**
     * Below API 33 hasBasicPhoneStatePermission returns this field exactly as stored, so there it
     * reflects only what loadDeviceFlags or another writer last set.
     */
    public static boolean basicPhoneStateGranted = false;
    /**
     * Written by loadDeviceFlags from the ACCESS_WIFI_STATE grant.
     */
    public static boolean wifiManagerGranted = false;
    public static boolean networkStatePermitted = false;
    public static boolean cellLocationListening = false;
    public static boolean isCellLocationRegistered = false;
    public static int status = 0;

    /** Reads the permission flags the collector checks before each measurement. */
    public static void loadDeviceFlags(Context context) {
        // Each flag is overwritten rather than only raised, so a permission revoked since the last
        // call turns its flag false again. The has*Permission getters never lower a flag that is
        // already true.
        wifiManagerGranted = isPermissionGranted(context, "android.permission.ACCESS_WIFI_STATE");
        coarseLocationGranted = isPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION");
        backgroundLocationGranted = isPermissionGranted(context, "android.permission.ACCESS_BACKGROUND_LOCATION");
        phoneStateGranted = isPermissionGranted(context, "android.permission.READ_PHONE_STATE");
        basicPhoneStateGranted = isPermissionGranted(context, "android.permission.READ_BASIC_PHONE_STATE");
    }

    /** From API 27 Wi-Fi details need fine location: without it Wi-Fi counts as restricted. */
    public static boolean isWifiRestricted(Context context) {
        // On API 26 and lower this returns false whatever the permissions; from API 27 only a
        // missing fine-location grant makes it true.
        return Build.VERSION.SDK_INT > 26 && !isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION");
    }

    /** Clears the flag of a database cleanup left by an export. */
    public static void resetCleanupState(Context context, String unused) {
        // The second argument is ignored; only the boolean under the key
        // tut:DB_CLEANUP_PENDING_PREFERENCE is written, as false.
        PreferenceStore.putBoolean(context, "tut:DB_CLEANUP_PENDING_PREFERENCE", false);
    }

    /** The free and total memory of the process, in kilobytes. */
    public static int[] getMemoryStats() {
        Runtime runtime = Runtime.getRuntime();
        // Both longs are divided before the int cast, so the cast keeps values exact up to about 2
        // TB. For example, a total of 268,435,456 bytes gives 262144.
        return new int[]{(int) (runtime.freeMemory() / 1024L), (int) (runtime.totalMemory() / 1024L)};
    }

    /** part as a percentage of whole; 0 when whole is 0. */
    public static int statsRatio(int part, int whole) {
        // The multiplication is done in long so part * 100 cannot overflow an int. Part 30,000,000
        // and whole 60,000,000 give 3,000,000,000 / 60,000,000 = 50. Integer division truncates,
        // so 1 of 3 gives 33, and a negative part gives a negative percentage.
        return whole == 0 ? 0 : (int) (part * 100L / whole);
    }
    /**
     * archiveDatabase holds this for its whole run, so concurrent calls of that method do not
     * interleave their renames and writes of TEMPZIP.zip and the TNData_ files.
     */
    public static final Object archiveLock = new Object();

    /**
     * Returns a uniformly random int in [consV - d, consV + d], where d is vFactor percent of
     * consV's magnitude, truncated. Example: consV 1000 and vFactor 10 give d = 100 and a result
     * in 900..1100 inclusive. Because of Math.abs, a negative vFactor or consV still gives a
     * symmetric spread. vFactor 0 returns consV unchanged without creating a Random.
     */
    public static int randomizeWithinPercent(int consV, int vFactor) {
        if (vFactor == 0) {
            return consV;
        }
        int rand = (int) Math.abs((double) consV * vFactor / 100.0);
        int min = consV - rand;
        int max = consV + rand;
        Random rnd = new Random();
        // The bound passed to nextInt is the width plus one so that max itself can be drawn. With
        // d = 0 (for example consV 5, vFactor 10, since 0.5 truncates to 0) the bound is 1 and the
        // result is consV.
        return min + rnd.nextInt(max - min + 1);
    }

    /**
     * Maps one permission to a PermissionStatus code using the shared AppContext.context. The
     * result is GRANTED when the runtime check passes, DENIED when the permission is not granted
     * but is declared in the manifest, and NOT_AVAILABLE when it is not declared. Any exception,
     * such as a null AppContext.context, gives ERROR.
     */
    public static int checkPermissionStatus(String permission) {
        try {
            Context context = AppContext.context;
            boolean isGranted = (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            if (!isGranted) {
                boolean isRequestedInManifest = hasRequestedPermission(AppContext.context, new String[]{permission});
                if (!isRequestedInManifest) {
                    return PermissionStatus.NOT_AVAILABLE.getValue();
                }
                return PermissionStatus.DENIED.getValue();
            }
            return PermissionStatus.GRANTED.getValue();
        } catch (Exception unused) {
            return PermissionStatus.ERROR.getValue();
        }
    }

    /**
     * Truncates an epoch-millisecond time to 00:00 UTC of its day by formatting it as yyyyMMdd in
     * UTC and parsing that text back. For example, a time 13.5 hours into a UTC day returns that
     * day's starting millisecond. A parse failure is logged and returns 0. A new formatter is
     * built on each call, so no SimpleDateFormat instance is shared between threads.
     */
    public static long utcDayStart(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        long j = 0L;
        try {
            // Formatting and parsing use the same UTC formatter, so the device's local zone never
            // moves the result to a neighbouring day.
            j = dateFormat.parse(dateFormat.format(date.getTime())).getTime();
            return j;
        } catch (ParseException e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUUtilityFunctions",
                    StringBuilderFactory.create("Parsing UTC date failed. ").append(e.getMessage()).toString(), e);
            return j;
        }
    }

    /**
     * Each string goes through Integer.valueOf, keeping order and duplicates. A single non-numeric
     * or null entry throws NumberFormatException out of the method and no partial list is
     * returned. A null list throws at size().
     */
    public static ArrayList<Integer> toIntegerList(ArrayList<String> arrayList) {
        ArrayList<Integer> arrayList2 = new ArrayList<>();
        if (arrayList.size() > 0) {
            Iterator<String> it = arrayList.iterator();
            while (it.hasNext()) {
                arrayList2.add(Integer.valueOf(it.next()));
            }
        }
        return arrayList2;
    }

    /**
     * optInt gives 0 for entries that are missing or not numeric and converts numeric strings, so
     * [5,"7","x"] gives [5, 7, 0] instead of failing. A null array gives an empty list.
     */
    public static ArrayList<Integer> jsonArrayToIntList(JSONArray arr) {
        ArrayList<Integer> result = new ArrayList<>();
        if (arr == null) return result;

        try {
            for (int i = 0; i < arr.length(); i++) {
                result.add(arr.optInt(i));
            }
        } catch (Exception e) {
            AppLog.logException("TUUtilityFunctions", " Exception parsing JSONArray into ArrayList: ", e);
        }

        return result;
    }


    /**
     * The preference is set to STOP before the NAT_4 intent goes out, so anything that reads
     * tut_sdk_state after the broadcast sees the stopped state. When abc is true the intent also
     * carries GoogleLocationService.stopped as extra NAT_5. SdkStopHandler.onSdkStopped runs after
     * the broadcast has been sent.
     */
    public static void stopSdk(Context context, boolean abc) {
        PreferenceStore.putString(context, "tut_sdk_state", "STOP");
        Intent intent = new Intent("NAT_4");
        if (abc) {
            intent.putExtra("NAT_5", GoogleLocationService.stopped);
        }
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
        com.raltatia.sdk.framework.SdkStopHandler.onSdkStopped(context);
    }

    /**
     * Adds the files under dir to zipFile, with entry names relative to dir; zipFile itself is
     * skipped when it lies inside dir. Only opening zipFile can throw to the caller. Errors while
     * adding entries are logged inside zipDirectoryRecursive and leave a partial archive, which
     * closeQuietly still finishes in the finally block.
     */
    public static void zipDirectory(File dir, File zipFile) throws FileNotFoundException {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            zipDirectoryRecursive(dir, dir, zos, zipFile);
        } finally {
            closeQuietly(zos);
        }
    }

    /**
     * Scans all networks for one of the legacy Wi-Fi type (1). At the first such entry it returns
     * whether the capabilities of cm.getActiveNetwork() include the captive-portal flag. With no
     * Wi-Fi network, no ConnectivityManager, or on any exception it returns false.
     */
    public static boolean isOnCaptivePortal(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;

            Network activeNetwork = cm.getBoundNetworkForProcess();
            Network[] networks = cm.getAllNetworks();

            if (networks == null || networks.length == 0) return false;

            for (Network network : networks) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                if (networkInfo == null || networkInfo.getType() != 1) continue;

                activeNetwork = cm.getActiveNetwork();
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                return (caps != null) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
            }
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "TUUtilityFunctions",
                    "Error in checkIfOnCaptivePortal(): ", e);
        }
        return false;
    }

    /**
     * Reports whether the app's manifest declares any of the given permissions by matching
     * PackageInfo.requestedPermissions, not whether they are granted. An app that declares no
     * permissions has a null array there, so the loop throws, and the catch logs that and returns
     * false, as it does for any lookup failure. An empty permissions argument also gives false.
     */
    public static boolean hasRequestedPermission(Context context, String[] permissions) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] requestedPerms = packageInfo.requestedPermissions;
            for (String requested : requestedPerms) {
                for (String permission : permissions) {
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            int i = LogLevel.WARNING.low;
            ExceptionLogger.logError(e, StringBuilderFactory.create("Check permission requested exc: "), i,
                    "TUUtilityFunctions", e);
            return false;
        }
    }


    /**
     * Returns four PermissionStatus codes in the fixed order coarse, fine, phone state, background
     * location. From API 29 background location is checked at runtime. Below that it has no
     * runtime grant, so it counts as GRANTED when declared in the manifest and is lowered to
     * DENIED when neither coarse nor fine is granted. Example on API 28 with the permission
     * declared: coarse DENIED and fine GRANTED give GRANTED, while both DENIED give DENIED.
     */
    public static int[] getPermissionStatuses() {
        int[] permissionStatuses = {
                PermissionStatus.NOT_PERFORMED.getValue(),
                PermissionStatus.NOT_PERFORMED.getValue(),
                PermissionStatus.NOT_PERFORMED.getValue(),
                PermissionStatus.NOT_PERFORMED.getValue()
        };

        permissionStatuses[0] = checkPermissionStatus(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionStatuses[1] = checkPermissionStatus(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionStatuses[2] = checkPermissionStatus(Manifest.permission.READ_PHONE_STATE);

        if (Build.VERSION.SDK_INT >= 29) {
            permissionStatuses[3] = checkPermissionStatus(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        } else {
            boolean hasLocation = permissionStatuses[0] == PermissionStatus.GRANTED.getValue()
                    || permissionStatuses[1] == PermissionStatus.GRANTED.getValue();
            int statusValue;
            try {
                Context context = AppContext.context;
                String permission = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
                boolean isRequested = hasRequestedPermission(context, new String[]{permission});
                if (!isRequested) {
                    statusValue = PermissionStatus.NOT_AVAILABLE.getValue();
                } else {
                    statusValue = PermissionStatus.GRANTED.getValue();
                }
            } catch (Exception e) {
                statusValue = PermissionStatus.ERROR.getValue();
            }
            // An undeclared permission stays NOT_AVAILABLE here; only a declared one is lowered
            // when no location permission is held.
            if (!hasLocation && statusValue == PermissionStatus.GRANTED.getValue()) {
                statusValue = PermissionStatus.DENIED.getValue();
            }
            permissionStatuses[3] = statusValue;
        }

        return permissionStatuses;
    }

    /**
     * Each element must itself be an array of four numbers, which isCurrentLocationInRange reads
     * as minLat, minLng, maxLat, maxLng. Elements of another length are skipped. The first element
     * that is not an array, or that holds a non-number, ends parsing; the exception is logged and
     * the filters read before it are kept. A null input gives an empty list.
     */
    public static ArrayList<Double[]> parseLocationFilters(JSONArray array) {
        ArrayList<Double[]> result = new ArrayList<>();
        if (array == null) {
            return result;
        } else {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONArray filter = array.getJSONArray(i);
                    if (filter.length() == 4) {
                        result.add(new Double[]{
                                filter.getDouble(0),
                                filter.getDouble(1),
                                filter.getDouble(2),
                                filter.getDouble(3)});
                    }
                }
            } catch (Exception e) {
                AppLog.logException("TUUtilityFunctions", " JSONException getting Location Filter: ", e);
            }
            return result;
        }
    }

    /**
     * Coarse or fine is enough. Once a check succeeds, the cached true is returned without calling
     * checkPermission again.
     */
    public static boolean hasLocationPermission(Context context) {
        if (!coarseLocationGranted) {
            coarseLocationGranted = checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return coarseLocationGranted;
    }

    /**
     * checkCallingOrSelfPermission also passes when a calling process holds the permission during
     * an IPC call. If the check throws, the result falls back to whether the manifest declares the
     * permission, so a declared permission then counts as granted.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return hasRequestedPermission(context, new String[]{permission});
        }
    }

    /**
     * Reads the VERSION field of ExoPlayerLibraryInfo by reflection, so a missing field or a
     * non-String value yields the string "-32768" instead of an exception. For a static field
     * Field.get ignores its receiver argument, so passing the class object there has no effect.
     */
    public static String getExoPlayerVersion() {
        try {
            String className = ExoPlayerLibraryInfo.TAG;
            return (String) ExoPlayerLibraryInfo.class.getField("VERSION")
                    .get(ExoPlayerLibraryInfo.class);
        } catch (Exception e) {
            return "-32768";
        }
    }

    /**
     * With a null context the cached flag is returned unchanged. Otherwise the permission is
     * checked only while the flag is still false.
     */
    public static boolean hasPhoneStatePermission(Context context) {
        if (!phoneStateGranted && context != null) {
            phoneStateGranted = checkPermission(context, Manifest.permission.READ_PHONE_STATE);
        }
        return phoneStateGranted;
    }

    /**
     * Deletes files in the app's files directory whose names contain TNData_, .tuttmp or TEMPZIP,
     * except the one whose absolute path equals exceptThisFile. The comparison is on the exact
     * absolute path string, so a relative path never protects a file. Returns true only when each
     * attempted delete succeeded; a kept file does not count against that, and with no matching
     * files the result is true.
     */
    public static boolean clearArchiveFiles(Context context, String exceptThisFile) {
        ArrayList<String> filesToDelete = new ArrayList<>();
        // listFiles gives null when the directory cannot be read; then nothing is collected and
        // the method returns true.
        File[] existingFiles = context.getFilesDir().listFiles();
        if (existingFiles != null) {
            for (File file : existingFiles) {
                if (file.getName().contains("TNData_")
                        || file.getName().contains(".tuttmp")
                        || file.getName().contains("TEMPZIP")) {
                    filesToDelete.add(file.getAbsolutePath());
                }
            }
        }

        boolean allDeleted = true;

        try {
            if (exceptThisFile == null) {
                for (String path : filesToDelete) {
                    File temp = new File(path);
                    if (!temp.delete()) {
                        allDeleted = false;
                    }
                }
            } else {
                for (String path : filesToDelete) {
                    File temp = new File(path);
                    if (!temp.getAbsolutePath().equals(exceptThisFile)) {
                        if (!temp.delete()) {
                            allDeleted = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while deleting is reported as not all files deleted.
            allDeleted = false;
        }

        return allDeleted;
    }

    /**
     * The stored sdk_vrs preference takes precedence over defaultVersion, and an empty result
     * becomes "0.0.0". When nothing is stored, defaultVersion must be non-null or the equals call
     * throws NullPointerException.
     */
    public static String getSdkVersion(Context context, String defaultVersion) {
        String prefSdkVersion = SdkPreferences.getPrefString(
                context,
                SdkPreferences.getMultiSdkPrefsFileName(context),
                "sdk_vrs");

        String value = prefSdkVersion != null ? prefSdkVersion : defaultVersion;

        if (value.equals("")) {
            return "0.0.0";
        }

        return value;
    }

    /**
     * Accepts only strings of one to three digit characters and returns their digits in ASCII, so
     * "42" stays "42". The two values "-32768" and "-16384" pass through unchanged. Null, empty
     * input, input longer than three characters, or input with any non-digit gives "-32768"; for
     * example "4a" and "1234" both become "-32768".
     */
    public static String sanitizeNumeric(String input) {
        if (input == null || input.length() > 3 || input.length() <= 0) {
            if (input != null && (input.equals("-32768")
                    || input.equals("-16384"))) {
                return input;
            }
            return "-32768";
        } else {
            StringBuilder output = new StringBuilder();
            int i = 0;

            while (i < input.length()) {
                char c = input.charAt(i);
                if (Character.isDigit(c)) {
                    // Character.isDigit also accepts non-ASCII decimal digits, such as full-width
                    // ones. Those are converted through getNumericValue so the output holds only
                    // '0'..'9'.
                    if (c >= '0' && c <= '9') {
                        output.append(c);
                    } else {
                        int v = Character.getNumericValue(c);
                        if (v >= 0) {
                            output.append(v);
                        }
                    }
                    ++i;
                } else {
                    return "-32768";
                }
            }

            return output.toString();
        }
    }

    /**
     * The value is cached after the first successful lookup. A failure leaves the cache at its
     * non-positive value, so that value (initially -32768) is returned and the next call tries the
     * lookup again.
     */
    public static int getTargetSdkVersion(Context context) {
        if (cachedTargetSdk <= 0) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                cachedTargetSdk = info.applicationInfo.targetSdkVersion;
            } catch (Exception e) {
                int i = LogLevel.WARNING.low;
                ExceptionLogger.logError(e, StringBuilderFactory.create("Error retrieving host app targetSDKversion: "),
                        i, "TUUtilityFunctions", e);
            }
        }
        return cachedTargetSdk;
    }

    /**
     * Calls the support library's PermissionChecker.checkSelfPermission by reflection, so there is
     * no compile-time dependency on that library. When the library is absent, Class.forName throws
     * ClassNotFoundException, which checkPermission catches before falling back to probing an API.
     */
    public static boolean checkSupportPermission(Context context, String permission) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> permissionCheckerClass = Class.forName("android.support.v4.content.PermissionChecker");
        Method checkSelfMethod = permissionCheckerClass.getMethod("checkSelfPermission", Context.class, String.class);
        int result = (int) checkSelfMethod.invoke(null, context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Apps targeting API 29 or higher need fine location, while older targets accept coarse or
     * fine. Both branches also require locationAccessUsable. isLocationPermissionUsable returns
     * false while ConfigFlags.locationFlag is enabled, so that flag turns location off whatever
     * the grants.
     */
    public static boolean isLocationAccessible(Context context) {
        return ((getTargetSdkVersion(context) >= 29 && isLocationPermissionUsable(context, true)) ||
                (getTargetSdkVersion(context) < 29 && isLocationPermissionUsable(context, false))) && locationAccessUsable;
    }

    /**
     * READ_BASIC_PHONE_STATE exists only from API 33, so below it the cached flag is returned as
     * is. From API 33 a false flag is rechecked when a context is given, and a true result stays
     * cached.
     */
    public static boolean hasBasicPhoneStatePermission(Context context) {
        if (Build.VERSION.SDK_INT < 33) {
            return basicPhoneStateGranted;
        }
        if (!basicPhoneStateGranted) {
            if (context == null) {
                return basicPhoneStateGranted;
            }
            basicPhoneStateGranted = checkPermission(context, Manifest.permission.READ_BASIC_PHONE_STATE);
        }
        return basicPhoneStateGranted;
    }

    /**
     * Maps -1 and Integer.MAX_VALUE to -32768 and returns every other value unchanged; for example
     * 5 stays 5 and -2 stays -2. The list of rejected values is rebuilt on each call.
     */
    public static int sanitizeInt(int value) {
        ArrayList<Integer> invalidValues = new ArrayList<>(Arrays.asList(-1, Integer.MAX_VALUE));
        if (invalidValues.contains(value)) {
            return -32768;
        }
        return value;
    }

    /**
     * Fine takes precedence: a GRANTED fine status gives PRECISE even when coarse is DENIED. A
     * GRANTED coarse status alone gives APPROXIMATE, and anything else gives UNKNOWN. The
     * arguments are PermissionStatus codes, such as indices 0 (coarse) and 1 (fine) of
     * getPermissionStatuses.
     */
    public static int getLocationPrecision(int coarse, int fine) {
        if (PermissionStatus.GRANTED.getValue() == fine) {
            return LocationAccuracy.PRECISE.getValue();
        } else if (PermissionStatus.GRANTED.getValue() == coarse) {
            return LocationAccuracy.APPROXIMATE.getValue();
        } else {
            return LocationAccuracy.UNKNOWN.getValue();
        }
    }

    /**
     * Looks up the app's own PackageInfo when none is passed. From API 28, getLongVersionCode
     * holds versionCodeMajor in its high 32 bits and versionCode in its low 32 bits. The mask
     * keeps only the low half, so 0x0000000100000007 gives 7, matching the older versionCode
     * field. Any failure, including a null context when packageInfo is null, returns -32768.
     */
    public static int getVersionCode(Context context, PackageInfo packageInfo) {
        try {
            if (packageInfo == null) {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
            }
            return Build.VERSION.SDK_INT > 27 
            	? (int)(packageInfo.getLongVersionCode() & 0xFFFFFFFFL) 
            	: packageInfo.versionCode;
        } catch (Exception e) {
            return -32768;
        }
    }

    /**
     * Every type tested here extends SQLiteException, so the subclasses are checked before their
     * parent; otherwise each would map to 7. Non-SQLite throwables and null map to 9. The codes do
     * not follow the test order: corruption is 2 while disk I/O is 3.
     */
    public static int getSqliteErrorCode(Throwable e) {
        if (e instanceof SQLiteFullException) {
            return 1;
        } else if (e instanceof SQLiteDiskIOException) {
            return 3;
        } else if (e instanceof SQLiteDatabaseCorruptException) {
            return 2;
        } else if (e instanceof SQLiteCantOpenDatabaseException) {
            return 5;
        } else if (e instanceof SQLiteReadOnlyDatabaseException) {
            return 6;
        } else if (e instanceof SQLiteDatabaseLockedException) {
            return 4;
        } else if (e instanceof SQLiteConstraintException) {
            return 8;
        } else if (e instanceof SQLiteException) {
            return 7;
        } else {
            return 9;
        }
    }

    /**
     * Converts milliseconds to seconds, rounding half up for non-negative values: 1499 gives 1 and
     * 1500 gives 2. For negative inputs Java's remainder is negative, so the result is truncated
     * toward zero; for example -1700 gives -1.
     */
    public static long toSecondsRounded(long timestamp) {
        long remainder = timestamp % 1000L;
        if (remainder >= 500L) {
            return timestamp / 1000L + 1L;
        }
        return timestamp / 1000L;
    }

    /**
     * Writes the string as UTF-8 into one entry named payload_<epoch seconds>, inside a zip file
     * named _temp_ in the app's files directory, replacing any earlier one. Returns null when the
     * old file cannot be deleted, when creation fails, when writing throws, or when the finished
     * file is empty. The finally block closes the stream before the length check, so the zip
     * trailer is on disk when the size is measured.
     */
    public static File writeZipPayload(String data, Context context) {
        File output = new File(context.getFilesDir(), "_temp_");
        ZipOutputStream zos = null;
        try {
            if (output.exists()) {
                if (!output.delete()) {
                    return null;
                }
            }
            if (!output.createNewFile()) {
                return null;
            }

            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(output)));
            zos.putNextEntry(new ZipEntry("payload_" + System.currentTimeMillis() / 1000));
            zos.write(data.getBytes("UTF-8"));
            zos.closeEntry();
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high,
                    "TUUtilityFunctions", "Zipping payload failed: " + e.getMessage(), e);
            return null;
        } finally {
            closeQuietly(zos);
        }

        if (output.length() > 0) {
            return output;
        }
        // An empty result is removed so no zero-length _temp_ file remains for later callers.
        if (output.exists()) {
            output.delete();
        }
        return null;
    }

    /**
     * Packs the given paths into the private file TEMPZIP.zip, which openFileOutput with
     * MODE_PRIVATE truncates first. Each entry is named by the part of its path after the last
     * '/'. On success it returns the bare file name, not a path; on any exception it returns the
     * string "Failed". Two inputs with the same base name make putNextEntry throw on the duplicate
     * entry, so the call returns "Failed".
     */
    public static String zipFilesToTemp(Context context, String[] files) {
        String zipFileName = "TEMPZIP.zip";
        ZipOutputStream zipOut = null;
        FileInputStream fileIn = null;
        BufferedInputStream bis = null;

        try {
            zipOut = new ZipOutputStream(new BufferedOutputStream(context.openFileOutput(zipFileName, Context.MODE_PRIVATE)));
            byte[] buffer = new byte[2048];

            for (String filePath : files) {
                fileIn = new FileInputStream(filePath);
                bis = new BufferedInputStream(fileIn, 2048);
                // With no '/' in the path, lastIndexOf gives -1 and the whole path becomes the
                // entry name.
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                ZipEntry zipEntry = new ZipEntry(fileName);
                zipOut.putNextEntry(zipEntry);
                int bytesRead;
                while ((bytesRead = bis.read(buffer, 0, 2048)) != -1) {
                    zipOut.write(buffer, 0, bytesRead);
                }
                closeQuietly(fileIn);
                closeQuietly(bis);
            }

            // Closing the zip stream here writes its central directory before the name is
            // returned; without that close the file would not be a readable archive.
            closeQuietly(zipOut);
            closeQuietly(bis);
            closeQuietly(fileIn);
            return zipFileName;
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high,
                    "TUUtilityFunctions", "Zip failed: " + e.getMessage(), e);
            closeQuietly(zipOut);
            closeQuietly(bis);
            closeQuietly(fileIn);
            return "Failed";
        } finally {
            closeQuietly(zipOut);
            closeQuietly(bis);
            closeQuietly(fileIn);
        }
    }

    /**
     * Builds [a,b,c] with no spaces from each element's toString. A null element is written as [],
     * and a null or empty list gives []. Unlike arrayToString, values containing commas or
     * brackets are kept as they are.
     */
    public static String listToString(ArrayList list) {
        if (list == null || list.size() == 0) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        String separator = "";

        Object item;
        // The for-update appends the item after the body has appended the separator, so each item
        // follows its comma: items x and y give [x,y].
        for (Iterator iterator = list.iterator(); iterator.hasNext(); sb.append(item != null ? item.toString() : "[]")) {
            item = iterator.next();
            sb.append(separator);
            separator = ",";
        }

        sb.append("]");
        return sb.toString();
    }

    /**
     * Element order follows the set's iterator. Elements go through arrayToString, so nulls and
     * values containing commas or brackets become -32768.
     */
    public static String setToString(Set set) {
        if (set == null) {
            return "[]";
        }
        return arrayToString(set.toArray());
    }

    /**
     * Arrays.toString gives "[1, 2]", and stripping whitespace makes it "[1,2]", the same shape
     * the other formatters produce. An empty array gives "[]".
     */
    public static String intArrayToString(int[] array) {
        if (array == null) {
            return "[]";
        }
        return Arrays.toString(array).replaceAll("\\s+", "");
    }

    /**
     * Joins the elements' toString values inside brackets with commas and no spaces. A null or
     * empty array gives [].
     */
    public static String arrayToString(Object[] array) {
        if (array == null || array.length == 0) {
            return "[]";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        String separator = "";

        for (Object item : array) {
            sb.append(separator);
            separator = ",";

            String value = (item != null) ? item.toString() : "-32768";
            // A value equal to "null", or containing '[', ',' or ']', would break the bracketed
            // comma list, so it is replaced. With (?s) the dot also matches newlines, so
            // multi-line values are checked in full. Example: {"a", null, "b,c"} gives
            // [a,-32768,-32768].
            value = (value.equals("null") || value.matches("(?s).*[\\[,\\]].*"))
                    ? "-32768"
                    : value;
            sb.append(value);
        }

        sb.append("]");
        return sb.toString();
    }

    /**
     * Each id is the String.hashCode of the text form of one parsed array element, so it depends
     * on JSONObject.toString of the parsed object, not on the raw input text. Equal elements give
     * equal ids, and duplicates are kept. An empty string gives an empty list. A null json,
     * malformed JSON, or an element that is not an object logs the error and returns an empty
     * list, dropping ids already collected.
     */
    public static ArrayList getConfigIds(String json) {
        ArrayList<String> ids = new ArrayList<>();
        try {
            if (json.length() > 0) {
                JSONArray array = new JSONArray(json);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        ids.add(String.valueOf(array.getJSONObject(i).toString().hashCode()));
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException("p6", "Error retrieving config IDs", e);
            return new ArrayList<>();
        }
        return ids;
    }

    /**
     * optString gives "" for missing entries and the text form of other values, so [1,"a",true]
     * gives ["1","a","true"]. A null array gives an empty list.
     */
    public static ArrayList<String> jsonArrayToStringList(JSONArray arr) {
        ArrayList<String> result = new ArrayList<>();
        if (arr == null) return result;
        try {
            for (int i = 0; i < arr.length(); i++) {
                result.add(arr.optString(i));
            }
        } catch (Exception e) {
            AppLog.logException("TUUtilityFunctions", " Exception parsing JSONArray into ArrayList: ", e);
        }
        return result;
    }

    // Register Receiver To Provide Support to api 26
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, android.os.Handler handler) {
        // From API 26 registration goes through ContextCompat with the RECEIVER_EXPORTED flag, so
        // broadcasts from other apps that match the filter are delivered. Both branches pass no
        // broadcast permission, and the handler decides the thread that onReceive runs on.
        if (Build.VERSION.SDK_INT >= 26) {
            androidx.core.content.ContextCompat.registerReceiver(context, receiver, filter, null, handler, androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, null, handler);
        }
    }

    /**
     * Throws TUException at the first permission that fails, naming the manifest entry to add. The
     * location group name is handled separately: it passes when the manifest declares coarse or
     * fine location, whether or not either is granted at runtime. Every other name goes through
     * isPermissionGranted.
     */
    public static void checkPermissionsOrThrow(Context context, String[] permissions) throws TUException {
        for (String permission : permissions) {
            if (permission.equals("android.permission-group.LOCATION")) {
                boolean granted = false;
                try {
                    granted = hasRequestedPermission(context, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    });
                } catch (Exception e) {
                }
                if (!granted) {
                    throw new TUException(
                            "Missing Permission: <uses-permission android:name=\""
                                    + Manifest.permission.ACCESS_COARSE_LOCATION
                                    + "\"/> or <uses-permission android:name=\""
                                    + Manifest.permission.ACCESS_FINE_LOCATION
                                    + "\"/> Please add it to the AndroidManifest.xml");
                }
            } else if (!isPermissionGranted(context, permission)) {
                throw new TUException(
                        MessageFormatter.concat("Missing Permission: <uses-permission android:name=\"",
                                permission,
                                "\" /> Please add it to the AndroidManifest.xml"));
            }
        }
    }

    /**
     * Only InputStream, OutputStream, Writer and Reader are closed; any other Closeable is left
     * open. Close errors are logged rather than thrown, so the method can run in finally blocks
     * without hiding the exception that is already in flight. Null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                if (closeable instanceof InputStream) {
                    ((InputStream) closeable).close();
                } else if (closeable instanceof OutputStream) {
                    ((OutputStream) closeable).close();
                } else if (closeable instanceof Writer) {
                    ((Writer) closeable).close();
                } else if (closeable instanceof Reader) {
                    ((Reader) closeable).close();
                }
            } catch (Exception e) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUUtilityFunctions",
                        "Error closing stream.", e);
            }
        }
    }

    /**
     * Rebuilds zipFile with fileToAdd as an entry. The archive is renamed to <zip>.tuttmp, the old
     * entries are copied into a fresh zipFile, fileToAdd is appended, and the temp copy is
     * deleted. Old entries are dropped when they share fileToAdd's name, or when they are
     * TNData_<n>.sqlite with n below timestamp. A failed rename throws TUException; an IOException
     * while copying leaves the .tuttmp file, which clearArchiveFiles matches and removes.
     */
    public static void addToArchive(File zipFile, File fileToAdd, long timestamp) throws TUException, IOException {
        File tempFile = new File(zipFile.getAbsolutePath() + ".tuttmp");

        // If a tempfile already exists, delete it.
        if (tempFile.exists() && !tempFile.delete()) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUUtilityFunctions",
                    "File " + tempFile.getAbsoluteFile() + " could not be deleted", null);
        }

        // Rename the zip file.
        boolean renamePossible = zipFile.renameTo(tempFile);
        ZipInputStream zin = null;
        ZipOutputStream zout = null;
        FileInputStream fds = null;

        // After the rename, zipFile can be opened fresh for writing while the old entries are
        // still read from the temp copy; writing in place would truncate the source being read.
        if (renamePossible) {
            byte[] buffer = new byte[Constants2.bufferSize];

            try {
                zin = new ZipInputStream(new FileInputStream(tempFile));
                zout = new ZipOutputStream(new FileOutputStream(zipFile));

                // Read entries from the original zip file and write them to the new file.
                ZipEntry entry = zin.getNextEntry();
                while (entry != null) {
                    String fileName = entry.getName();
                    boolean include = true;

                    // Skipping a same-named old entry keeps the archive from holding that name
                    // twice; the new content is added after the loop.
                    if (fileToAdd.getName().equals(fileName)) {
                        include = false;
                    } else if (include && fileName.contains("TNData_")) {
                        try {
                            // The timestamp is the text between the last TNData_ and .sqlite, so
                            // TNData_1700.sqlite gives 1700 and is dropped when timestamp is 1800.
                            // A name that does not parse, such as one without .sqlite, is logged
                            // and the entry kept.
                            long currentDbTimestamp = Long.parseLong(fileName.substring(
                                    fileName.lastIndexOf("TNData_") + "TNData_".length(),
                                    fileName.lastIndexOf(".sqlite")));

                            if (currentDbTimestamp < timestamp) {
                                LogHelper.logIfEnabled(LogLevel.DEBUG.high,
                                        "TUUtilityFunctions",
                                        "Duplicate DB file detected in archive.", null);
                                include = false;
                            }
                        } catch (Exception e) {
                            LogHelper.logIfEnabled(LogLevel.DEBUG.high, "TUUtilityFunctions",
                                    "Exception during attempt to skip possible duplicate DB file.", e);
                        }
                    }
                    // Entries without contents are not copied.
                    if (entry.getCompressedSize() != 0 && include) {
                        zout.putNextEntry(new ZipEntry(fileName));
                        int len;
                        // zin.read returns only the current entry's data and reports the end at
                        // that entry's end, so each copy loop stops at its own entry.
                        while ((len = zin.read(buffer)) > 0) {
                            zout.write(buffer, 0, len);
                        }
                        zout.closeEntry();
                    }
                    // An unreadable entry ends the copy of the old entries.
                    entry = null;
                    try {
                        entry = zin.getNextEntry();
                    } catch (Exception e) {
                    }
                }
                // Add the file parameter to the archive.
                LogHelper.logIfEnabled(LogLevel.INFO.high, "TUUtilityFunctions",
                        "Adding file " + fileToAdd.getAbsoluteFile() + " into zip: "
                        + zipFile.getAbsolutePath(), null);

                // The added file is written after every kept old entry, so it is the last entry of
                // the rebuilt archive.
                fds = new FileInputStream(fileToAdd);
                zout.putNextEntry(new ZipEntry(fileToAdd.getName()));
                int bytesRead;
                while ((bytesRead = fds.read(buffer)) > 0) {
                    zout.write(buffer, 0, bytesRead);
                }
                zout.closeEntry();
            } finally {
                closeQuietly(fds);
                closeQuietly(zin);
                closeQuietly(zout);
            }

            // Remove temp file.
            if (!tempFile.delete()) {
                LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUUtilityFunctions",
                        "File " + tempFile.getAbsoluteFile() + " could not be deleted", null);
            }
        } else {
            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUUtilityFunctions",
                    "Could not rename the file " + zipFile.getAbsolutePath() + " to "
                    + tempFile.getAbsolutePath(), null);
            throw new TUException("Could not rename the file " + zipFile.getAbsolutePath()
                    + " to " + tempFile.getAbsolutePath() + ", zipFile exist:" + zipFile.exists()
                    + " temp exist:" + tempFile.exists());
        }
    }

    /**
     * Entry names are relative to relPath, which stays the top-level directory through the
     * recursion; relPath /data/x and file /data/x/a/b.db give a/b.db. The file at zipName is
     * skipped so the archive does not include itself. Empty subdirectories produce no entry. A
     * failure is caught at the level where it happens, so it ends the walk of that directory only,
     * and entries already written stay.
     */
    public static void zipDirectoryRecursive(File dir, File relPath, ZipOutputStream zos, File zipName) {
        FileInputStream fis = null;
        try {
            File[] files = dir.listFiles();
            if (files == null) {
                LogHelper.logIfEnabled(LogLevel.INFO.high, "TUUtilityFunctions", "There is no file to archive", null);
                return;
            }

            byte[] buffer = new byte[Constants2.bufferSize];
            for (File file : files) {
                if (file.getAbsolutePath().equals(zipName.getAbsolutePath())) {
                    LogHelper.logIfEnabled(LogLevel.INFO.high, "TUUtilityFunctions", "Excluding files", null);
                } else if (file.isDirectory()) {
                    zipDirectoryRecursive(file, relPath, zos, zipName);
                } else {
                    fis = new FileInputStream(file);
                    // The + 1 drops the separator after relPath; this requires every file to lie
                    // below relPath.
                    String relativePath = file.getPath().substring(relPath.getPath().length() + 1);
                    zos.putNextEntry(new ZipEntry(relativePath));

                    int bytesRead;
                    while (-1 != (bytesRead = fis.read(buffer))) {
                        zos.write(buffer, 0, bytesRead);
                    }
                    closeQuietly(fis);
                }
            }
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.INFO.high, "TUUtilityFunctions", e.getMessage(), e);
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * From API 29 this is a runtime check. Before that the permission has no runtime grant, so
     * declaring it in the manifest counts as granted. A true result is cached and is not rechecked
     * here, and a failure is logged while the flag keeps its old value.
     */
    public static boolean hasBackgroundLocation(Context context) {
        try {
            if (!backgroundLocationGranted) {
                if (Build.VERSION.SDK_INT > 28) {
                    backgroundLocationGranted =
                            checkPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                } else {
                    backgroundLocationGranted = hasRequestedPermission(
                            context,
                            new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});
                }
            }
        } catch (Exception e) {
            int i = LogLevel.WARNING.low;
            ExceptionLogger.logError(e, StringBuilderFactory.create("Check BG permission requested exc: "), i,
                    "TUUtilityFunctions", e);
        }
        return backgroundLocationGranted;
    }

    /**
     * While holding archiveLock, passes the TNData database path and a TNData_<rounded
     * seconds>.sqlite target to TnDataDbHelper.executeAction (action 4). It then stores the target
     * in TEMPZIP.zip: through zipFilesToTemp when no zip exists, or through addToArchive with
     * maxDbTimestamp as the cut-off for older entries. An existing zip that isDuplicateArchive
     * matches is deleted first, so a fresh zip is built. Returns true only after the file is in
     * the zip, its loose copy is deleted, and the other leftovers are cleared.
     */
    public static boolean archiveDatabase(Context context, long maxDbTimestamp) {
        synchronized (archiveLock) {
            final long currentTimestamp = toSecondsRounded(System.currentTimeMillis());
            File zipFile = new File(context.getFilesDir() + "/TEMPZIP.zip");
            File dbFile = context.getDatabasePath("TNData");
            String archiveFilePath = context.getFilesDir() + "/TNData_" + currentTimestamp + ".sqlite";
            File archiveFile = new File(archiveFilePath);
            long result = TnDataDbHelper.executeAction(null, null, "TUUtilityFunctions", null,4, new File[]{dbFile, archiveFile}, null);
            // Only a result of 1 counts as success; any other value clears the TNData_ and .tuttmp
            // leftovers, keeps TEMPZIP.zip, and returns false.
            long firstResult = 1L;
            if (result != firstResult) {
                clearArchiveFiles(context, zipFile.getAbsolutePath());
                return false;
            } else if (!archiveFile.exists()) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUUtilityFunctions",
                        "Error while archiving - " + archiveFile.getAbsolutePath() + " doesn't exist!", null);
                clearArchiveFiles(context, zipFile.getAbsolutePath());
                return false;
            } else {
                // check if zipFileExists and delete it in duplicated file
                if (zipFile.exists() && isDuplicateArchive(context, zipFile)) {
                    boolean fileIsDeleted = zipFile.delete();
                    if (!fileIsDeleted) {
                        LogHelper.logIfEnabled(LogLevel.ERROR.low, "TUUtilityFunctions",
                                "Cannot delete duplicated file.", null);
                        // When the matching zip cannot be deleted, false is returned without
                        // clearing the new TNData_ file, which a later clearArchiveFiles call
                        // removes.
                        return false;
                    }

                }
                if (!zipFile.exists()) {
                    try {
                        String[] files = new String[1];
                        String archivePath = archiveFile.getAbsolutePath();
                        files[0] = archivePath;
                        String tempFile = zipFilesToTemp(context, files);
                        String tempFilePath = context.getFilesDir() + "/" + tempFile;
                        File tempFile_ = new File(tempFilePath);

                        // zipFilesToTemp returns "Failed" on error, which turns into a path that
                        // does not exist, so this check catches that case.
                        if (!tempFile_.isFile() || !tempFile_.exists()) {
                            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUUtilityFunctions",
                                    "Zipped File is file: " + tempFile_.isFile() + " Zipped File Exists: " + tempFile_.exists(), null);
                            return false;
                        }
                    } catch (Exception tempFile) {
                        LogHelper.logIfEnabled(LogLevel.ERROR.low, "TUUtilityFunctions",
                                "Error while creating TEMPZIP.zip in " + archiveFile.getAbsolutePath(), tempFile);
                        // Passing null keeps no file, so both the partial zip and the TNData_ copy
                        // are removed.
                        clearArchiveFiles(context, null);
                        return false;
                    }
                } else {
                    try {
                        addToArchive(zipFile, archiveFile, maxDbTimestamp);
                    } catch (Exception tempFile_) {
                        LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUUtilityFunctions",
                                "Error while adding file " + archiveFile.getAbsolutePath() +
                                        " to " + zipFile.getAbsolutePath() + " m:" + tempFile_.getMessage(), tempFile_);
                        clearArchiveFiles(context, null);
                        return false;
                    }
                }
                // The database copy is now inside the zip, so its loose file is deleted. If that
                // delete fails, the method reports failure even though the zip has already been
                // updated.
                boolean fileIsDeleted = archiveFile.delete();
                if (!fileIsDeleted) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUUtilityFunctions",
                            "Error trying to delete file: " + archiveFile.getAbsolutePath(), null);
                    clearArchiveFiles(context, zipFile.getAbsolutePath());
                    return false;
                }
                // Removes any other TNData_, .tuttmp or TEMPZIP-named files while keeping the zip
                // just written.
                clearArchiveFiles(context, zipFile.getAbsolutePath());
                LogHelper.logIfEnabled(LogLevel.INFO.low, "TUUtilityFunctions",
                        "Archiving DB was successful", null);
                return true;
            }
        }


    }

    /**
     * Hashes the zip with FileHashUtil.hashFile, digests that text's UTF-8 bytes, encodes the
     * digest, and compares the result with the stored export_hash value. The preference is read
     * only while exportHash is null, so one stored value is reused for later calls.
     */
    public static boolean isDuplicateArchive(Context context, File zipFile) {
        if (exportHash == null) {
            exportHash = SdkPreferences.getPrefString(context, null, "export_hash");
        }
        String finalHash = exportHash == null ? "" : exportHash;
        String checkSum = FileHashUtil.hashFile(zipFile);
        String currentHash = FileHashUtil.encodeToString(FileHashUtil.digest(checkSum.getBytes(Charset.forName("UTF-8"))));
        boolean isDuplicate = currentHash.equals(finalHash);
        if (isDuplicate) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUUtilityFunctions", "Duplicate DB file detected in archive #1", null);
        }
        return isDuplicate;
    }

    /**
     * For apps targeting API 23 or higher, uses the runtime checkSelfPermission and treats an
     * exception as not granted. For older targets it tries the support PermissionChecker by
     * reflection. If that fails, it probes an API instead: location needs a last known network
     * location, storage needs the external storage directory to exist, and phone state needs a
     * non-null device software version. Any other permission, or a probe that passes, counts as
     * granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean isPermissionValid = true;
        if (getTargetSdkVersion(context) >= 23) {
            try {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    isPermissionValid = false;
                }
            } catch (Exception e) {
                int i = LogLevel.WARNING.high;
                ExceptionLogger.logError(e, unnamed.StringHelper.builderTwo(permission, " is FALSE due to exception:"), i, "TUUtilityFunctions", e);
                isPermissionValid = false;
            }
        } else {
            try {
                isPermissionValid = checkSupportPermission(context, permission);
            } catch (Exception reflectionError) {
                // Without the support library, probe an API that needs the permission.
                try {
                    if (permission.equals("android.permission.ACCESS_FINE_LOCATION") ||
                            permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                        LocationManager locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        if (locMan == null) {
                            return false;
                        }
                        // A device with no cached network fix fails this probe, so location is
                        // reported as not granted even when it is.
                        Location location = locMan.getLastKnownLocation("network");
                        if (location == null) {
                            return false;
                        }
                    } else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE") ||
                            permission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                        if (!Environment.getExternalStorageDirectory().exists()) {
                            return false;
                        }
                    } else if (permission.equals("android.permission.READ_PHONE_STATE")) {
                        try {
                            String softwareVersion = TelephonyProvider.getInstance().getTelephonyManager().getDeviceSoftwareVersion();
                            if (softwareVersion == null) {
                                return false;
                            }
                        } catch (TelephonyException e) {
                            return false;
                        }
                    }
                } catch (Exception checkError) {
                    return false;
                }
            }
        }

        return isPermissionValid;
    }

    /**
     * fineOnly requires ACCESS_FINE_LOCATION; otherwise coarse or fine is enough. Even when the
     * permission is granted, the result is forced to false while ConfigFlags.locationFlag is
     * enabled.
     */
    public static boolean isLocationPermissionUsable(Context context, boolean fineOnly) {
        boolean result = false;
        if (fineOnly) {
            result = checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            result = checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (result && ConfigFlags.isEnabled(ConfigFlags.locationFlag)) {
            result = false;
        }
        return result;
    }

    /**
     * Overwrites destination with the bytes of source. On any error it logs and returns false, and
     * whatever was already written to destination stays. The finally block closes both streams
     * whether or not the copy succeeded.
     */
    public static boolean copyFile(File source, File destination) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(destination);
            byte[] abyte = new byte[Constants2.bufferSize];
            while (true) {
                int bytesRead = fis.read(abyte);
                if (bytesRead <= 0) {
                    break;
                }
                fos.write(abyte, 0, bytesRead);
            }
            return true;
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low,
                    "TUUtilityFunctions",
                    "Error while copying file(" + source.getAbsolutePath()
                            + ") to" + destination.getAbsolutePath(),
                    e);
            return false;
        } finally {
            closeQuietly(fos);
            closeQuietly(fis);
        }
    }

    /**
     * Tests the rounded position held in GoogleLocationService against boxes from
     * parseLocationFilters, each [minLat, minLng, maxLat, maxLng] with inclusive bounds, and
     * returns true at the first box that contains it. A null list gives false, an empty list gives
     * isOptional, and an invalid current position gives false. A box with another length, or one
     * whose corners fail the validity check, ends the search with false. Example: the box [10, 20,
     * 11, 21] contains (10.5, 20.5) but not (10.5, 21.5).
     */
    public static boolean isCurrentLocationInRange(ArrayList rangeList, boolean isOptional) {
        if (rangeList == null) {
            return false;
        } else {
            try {
                boolean isInRange = false;
                if (!rangeList.isEmpty()) {
                    Object lock = GoogleLocationService.sharedLock;
                    Location currentLocation = new Location("");
                    currentLocation.setLatitude(GoogleLocationService.roundedLat);
                    currentLocation.setLongitude(GoogleLocationService.roundedLng);

                    if (!GoogleLocationService.isValidCoordinate(currentLocation.getLatitude(), currentLocation.getLongitude())) {
                        return false;
                    }

                    for (Object item : rangeList) {
                        // An element that is not a Double[] throws ClassCastException, which the
                        // catch below logs before false is returned.
                        Double[] range = (Double[]) item;

                        if (range.length != 4) {
                            return isInRange;
                        }

                        double minLat = range[0];
                        double minLng = range[1];
                        double maxLat = range[2];
                        double maxLng = range[3];

                        if (GoogleLocationService.isValidCoordinate(minLat, minLng) &&
                                GoogleLocationService.isValidCoordinate(maxLat, maxLat)) {

                            isInRange = minLat <= currentLocation.getLatitude() &&
                                    currentLocation.getLatitude() <= maxLat &&
                                    minLng <= currentLocation.getLongitude() &&
                                    currentLocation.getLongitude() <= maxLng;

                            if (isInRange) {
                                return true;
                            }
                        }
                        else {
                            return isInRange;
                        }
                    }
                }
                else {
                    return isOptional;
                }
            } catch (Exception ex) {
                AppLog.logException("TUUtilityFunctions", "isCurrentLocationInRange error", ex);
            }

            return false;
        }
    }


    /**
     * Treats the device clock as usable only within a fixed window of epoch milliseconds, so a
     * clock reset to near zero counts as invalid.
     */
    public static boolean isTimestampValid() {
        long currentTimestamp = System.currentTimeMillis();
        return currentTimestamp >= 1485823139000L && currentTimestamp <= 7260712739000L;
    }

    public static boolean isMobileNetwork(ConnectionType type) {
        // Roaming counts as mobile too, so both MOBILE and MOBILE_ROAMING give true, while null
        // and every other type give false.
        return type == ConnectionType.MOBILE || type == ConnectionType.MOBILE_ROAMING;
    }

    public static boolean isWifiNetwork(ConnectionType type) {
        // Roaming counts as Wi-Fi too, so both WIFI and WIFI_ROAMING give true, while null and
        // every other type give false.
        return type == ConnectionType.WIFI || type == ConnectionType.WIFI_ROAMING;
    }

    /** "true"/"false" in any case; anything else (or null) gives the default. */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        // Calling equalsIgnoreCase on the literal lets a null value fall through to the default
        // instead of throwing; "TRUE" and "True" both give true.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    /** The collector's version, as handleSdkVersionChange stores it. */
    public static String versionString() {
        return "12.2.7";
    }

    public static String toJsonArray(String[] values) {
        // Each element becomes a JSON string with escaping applied, so {"a", "b\"c"} gives
        // ["a","b\"c"]. A null array throws from Arrays.asList.
        return new org.json.JSONArray(java.util.Arrays.asList(values)).toString();
    }

    /** The lowest and highest maximum frequency (kHz) of the CPU cores; -32768 each when unreadable. */
    public static int[] getCpuFrequencies() {
        int min = -32768;
        int max = -32768;
        for (int core = 0; core < Runtime.getRuntime().availableProcessors(); core++) {
            File file = new File("/sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq");
            try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(file))) {
                // An empty file makes readLine return null, and the resulting exception is caught,
                // so that core is skipped like a missing file.
                int frequency = Integer.parseInt(reader.readLine().trim());
                // The first readable core sets min; later cores can only lower it. max needs no
                // such check because any real frequency is larger than -32768. Example: cores at
                // 1800000 and 2400000 give {1800000, 2400000}.
                min = min == -32768 ? frequency : Math.min(min, frequency);
                max = Math.max(max, frequency);
            } catch (Exception e) {
                // a core without a readable frequency is skipped
            }
        }
        return new int[]{min, max};
    }

    /** The number of cores, -32768 when no core frequency could be read. */
    public static int getCpuCoreCount(int minFrequency, int maxFrequency) {
        // The count is withheld only when both frequencies are -32768; one readable value is
        // enough to report availableProcessors.
        if (minFrequency == -32768 && maxFrequency == -32768) {
            return -32768;
        }
        return Runtime.getRuntime().availableProcessors();
    }
}
