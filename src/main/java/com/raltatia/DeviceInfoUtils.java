/*
 * Static helpers that read device facts (build fields, locale codes, standby bucket, root signals)
 * and manage a persisted random device ID. getDeviceId decides whether to reuse the ID stored in
 * SDK preferences or create one with generateDeviceId. It bases that choice on emulator detection,
 * the deviceIdEnabled config flag, the stored creation time and the tutUIDRefreshFrequency setting
 * in minutes. The root check runs once and its result is cached in the static cachedRootState,
 * which starts at -16384. String lookups that fail return "-32768".
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.raltatia.sdk.framework.AppContext;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfoUtils {
    /**
     * getRootState recomputes the root state only while this still equals -16384; after that the
     * cached value is returned unchanged.
     */
    public static int cachedRootState;

    static {
        TTQoSTestSize defaults = Constants3.defaultConfig;
        cachedRootState = -16384;
    }

    /**
     * Translates the platform bucket code held in AppContext to a StandbyBucket value. 5 maps to
     * EXEMPTED, 10 to ACTIVE, 20 to WORKING_SET, 30 to FREQUENT, 40 to RARE, 45 to RESTRICTED and
     * 50 to NEVER. -16384 maps to NOT_PERFORMED, -32768 maps to ERROR, and any other code maps to
     * UNKNOWN.
     */
    public static int getAppStandbyBucket() {
        int i = AppContext.appStandbyBucket;
        return i != -32768 ? i != -16384 ? i != 5 ? i != 10 ? i != 20 ? i != 30 ? i != 40 ? i != 45 ? i != 50 ? StandbyBucket.UNKNOWN.getValue() : StandbyBucket.NEVER.getValue() : StandbyBucket.RESTRICTED.getValue() : StandbyBucket.RARE.getValue() : StandbyBucket.FREQUENT.getValue() : StandbyBucket.WORKING_SET.getValue() : StandbyBucket.ACTIVE.getValue() : StandbyBucket.EXEMPTED.getValue() : StandbyBucket.NOT_PERFORMED.getValue() : StandbyBucket.ERROR.getValue();
    }

    /**
     * The key HARDWARE_ID returns Build.ID. An unknown key falls through to "-32768". A null key
     * makes the string switch throw; that error is logged and also ends at "-32768".
     */
    public static String getBuildDetail(String str) {
        try {
            switch (str) {
                case "BOARD":
                    return Build.BOARD;
                case "BRAND":
                    return Build.BRAND;
                case "HARDWARE_ID":
                    return Build.ID;
                case "HOST":
                    return Build.HOST;
            }
        } catch (Exception e) {
            int low = LogLevel.WARNING.low;
            ExceptionLogger.logError(e, new StringBuilder().append("Error getting device detail ").append(str).append(" "), low, "TUDeviceInfo", e);
        }
        TTQoSTestSize defaults = Constants3.defaultConfig;
        return "-32768";
    }

    public static String getCountryCode() {
        String country = Locale.getDefault().getCountry();
        // Accepts only a two-byte code made of letters A to Z, such as "US". An empty country, or
        // a numeric region such as "419", gives "-32768".
        if (country.getBytes().length == 2 && isAsciiLetters(country)) {
            return country;
        }
        TTQoSTestSize defaults = Constants3.defaultConfig;
        return "-32768";
    }

    /**
     * Works through the cases in order. Emulator models always get ANDROID_EMULATOR. A disabled
     * deviceIdEnabled flag gets _NOT_APPLICABLE_ and resets the stored creation date to 0.
     * Otherwise the stored ID is kept unless its age or a missing creation time calls for a new
     * one.
     */
    public static String getDeviceId(Context context) {
        String model = Build.MODEL.toUpperCase();
        // Model substrings are matched in upper case and the manufacturer is matched exactly. The
        // fixed ID is written only when the stored one differs, and write failures are ignored.
        if (model.contains("ANDROID SDK BUILT") || model.contains("SDK_GPHONE") || model.contains("ANDYWIN") || model.contains("EMULATOR") || Build.MANUFACTURER.equals("Genymotion")) {
            if (!"ANDROID_EMULATOR".equals(DeviceIdStore.getDeviceId(context))) {
                try {
                    SdkPreferences.setPrefString(context, null, "DeviceID", "ANDROID_EMULATOR");
                } catch (Exception ignored) {
                }
            }
            return "ANDROID_EMULATOR";
        }
        if (!AppContext.getConfig().deviceIdEnabled) {
            TTQoSTestSize defaults = Constants3.defaultConfig;
            if (!"_NOT_APPLICABLE_".equals(DeviceIdStore.getDeviceId(context))) {
                try {
                    SdkPreferences.setPrefString(context, null, "DeviceCreationDate", String.valueOf(0L));
                } catch (Exception ignored) {
                }
                TTQoSTestSize defaults2 = Constants3.defaultConfig;
                try {
                    SdkPreferences.setPrefString(context, null, "DeviceID", "_NOT_APPLICABLE_");
                } catch (Exception ignored) {
                }
            }
            return "_NOT_APPLICABLE_";
        }
        // A missing or unparsable DeviceCreationDate counts as 0, which leads to a new ID below
        // unless rotation is off.
        long creationTime;
        try {
            String storedCreationDate = SdkPreferences.getPrefString(context, null, "DeviceCreationDate");
            if (storedCreationDate != null) {
                creationTime = Long.parseLong(storedCreationDate);
            } else {
                creationTime = 0L;
            }
        } catch (Exception ignored) {
            creationTime = 0L;
        }
        long refreshFrequency = 1440L;
        long refreshMinutes;
        // The refresh frequency is in minutes. Long.MIN_VALUE means unset and takes the configured
        // default, while an exception falls back to 1440, one day.
        try {
            refreshMinutes = ConfigPreferences.getInstance(context).getLong("tutUIDRefreshFrequency");
            if (refreshMinutes == Long.MIN_VALUE) {
                refreshMinutes = ConfigPreferences.defaultRefreshFrequency;
            }
        } catch (Exception ignored) {
            refreshMinutes = 1440L;
        }
        // For example, 1440 minutes becomes 86,400,000 ms.
        long refreshMillis = refreshMinutes * 60L * 1000L;
        // A frequency of 0 turns rotation off. The stored ID is then kept for good, and only an
        // absent or _NOT_APPLICABLE_ ID is replaced.
        if (refreshMillis == 0L) {
            String storedId = DeviceIdStore.getDeviceId(context);
            if (storedId != null) {
                TTQoSTestSize defaults = Constants3.defaultConfig;
                if (!"_NOT_APPLICABLE_".equals(storedId)) {
                    return storedId;
                }
            }
            return generateDeviceId(context);
        }
        // Without a recorded creation time there is no ID age to measure, so a fresh ID is made.
        if (creationTime == 0L) {
            return generateDeviceId(context);
        }
        // For periods of a day or more, the age is also measured in whole UTC calendar days, not
        // only in elapsed milliseconds.
        if (refreshMillis >= 86400000L) {
            try {
                long configured = ConfigPreferences.getInstance(context).getLong("tutUIDRefreshFrequency");
                if (configured == Long.MIN_VALUE) {
                    refreshFrequency = ConfigPreferences.defaultRefreshFrequency;
                } else {
                    refreshFrequency = configured;
                }
            } catch (Exception ignored) {
            }
            int utilityStatus = TUUtilityFunctions.status;
            long currentTimeMillis = System.currentTimeMillis();
            boolean expired;
            decided:
            {
                notExpired:
                {
                    if (creationTime <= currentTimeMillis) {
                        Date date = new Date(currentTimeMillis);
                        Date creationDate = new Date(creationTime);
                        long minutesPerDay = 1440;
                        // For example, 2880 minutes gives 2 days. 2160 leaves remainder 720 and
                        // rounds up to 2 days, while 1800 leaves 360 and stays at 1 day.
                        long remainder = refreshFrequency % minutesPerDay;
                        // refresh period in whole days, a remainder of half a day or more rounds up
                        long refreshPeriodMillis = (remainder != 0L ? remainder < 720L ? refreshFrequency / minutesPerDay : refreshFrequency / minutesPerDay + 1L : refreshFrequency / minutesPerDay) * minutesPerDay * 60L * 1000L;
                        // Formatting to yyyyMMdd in UTC and parsing the text back truncates both
                        // times to UTC midnight, so their difference is a whole number of days.
                        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        DateFormat parseFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        parseFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        creationDate.getTime();
                        date.getTime();
                        long creationDay;
                        long currentDay;
                        try {
                            creationDay = parseFormat.parse(format.format(creationDate)).getTime();
                            currentDay = parseFormat.parse(format.format(date)).getTime();
                        } catch (Exception e1) {
                            // A date parse failure is logged and treated as not expired.
                            int high = LogLevel.WARNING.high;
                            ExceptionLogger.logError(e1, StringBuilderFactory.create("Parsing UTC date string failed. "), high, "TUUtilityFunctions", e1);
                            break notExpired;
                        }
                        // A creation day later than today is only logged, and the result falls
                        // through to not expired.
                        if (currentDay < creationDay) {
                            int high = LogLevel.WARNING.high;
                            StringBuilder builder = new StringBuilder("creationTS:").append(creationTime).append("/");
                            builder.append(creationDay);
                            builder.append(" currentTS:").append(currentTimeMillis).append("/");
                            AppLog.log(high, "TUUtilityFunctions", builder.append(currentDay).append(" diff[minutes]: ").append((currentDay - creationDay) / 60000L).toString(), null);
                        } else if (refreshPeriodMillis <= currentDay - creationDay) {
                            // With a 1-day period, an ID created late on one UTC day expires on
                            // the first call on the next UTC day, even when fewer than 24 hours
                            // have passed.
                            expired = true;
                            break decided;
                        }
                    }
                }
                expired = false;
            }
            if (expired) {
                return generateDeviceId(context);
            }
        }
        // Apart from the day check, an ID older than the refresh period in elapsed milliseconds,
        // or dated in the future, is replaced.
        if (refreshMillis + creationTime < System.currentTimeMillis()) {
            return generateDeviceId(context);
        }
        if (creationTime > System.currentTimeMillis()) {
            return generateDeviceId(context);
        }
        // Reuses the stored ID, and generates one if none is stored.
        String deviceId = DeviceIdStore.getDeviceId(context);
        return deviceId == null ? generateDeviceId(context) : deviceId;
    }

    /**
     * Maps the legacy codes iw, in and ji, which Java's Locale can report, to he, id and yi. It
     * then applies the same two-letter check as getCountryCode.
     */
    public static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        if (language.equalsIgnoreCase("IW")) {
            language = "he";
        } else if (language.equalsIgnoreCase("IN")) {
            language = "id";
        } else if (language.equalsIgnoreCase("JI")) {
            language = "yi";
        }
        if (language.getBytes().length == 2 && isAsciiLetters(language)) {
            return language;
        }
        TTQoSTestSize defaults = Constants3.defaultConfig;
        return "-32768";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersionString() {
        return unnamed.StringHelper.concatViaBuilder("Android_", Build.VERSION.RELEASE);
    }

    /**
     * Scores three signals: build tags other than release-keys, an existing su path, and an
     * installed superuser package. The package check is skipped once the score exceeds 1, but the
     * point is still added. A score of 0 caches 1, exactly 1 caches 0, and 2 or more caches 2. An
     * exception caches 0.
     */
    public static int getRootState(Context context) {
        TTQoSTestSize defaults = Constants3.defaultConfig;
        if (cachedRootState == -16384) {
            try {
                int i = !Build.TAGS.toLowerCase().equals("release-keys") ? 1 : 0;
                if (hasSuBinary()) {
                    i++;
                }
                if (i > 1 || hasSuperUserPackage(context)) {
                    i++;
                }
                if (i == 1) {
                    cachedRootState = 0;
                } else if (i > 1) {
                    cachedRootState = 2;
                } else {
                    cachedRootState = 1;
                }
            } catch (Exception e) {
                AppLog.log(LogLevel.ERROR.low, "TUDeviceInfo", "Rooted Device check threw exception", e);
                cachedRootState = 0;
            }
        }
        return cachedRootState;
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * Returns true as soon as any one of the listed paths exists.
     */
    public static boolean hasSuBinary() {
        for (String str : new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su", "/system/su", "/system/xbin/mu", "/system/usr/we-need-root/su-backup", "/system/bin/.ext/.su"}) {
            if (new File(str).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Probes each package name with getPackageInfo. The first name found returns true, and
     * NameNotFoundException just moves on to the next name.
     */
    public static boolean hasSuperUserPackage(Context context) {
        ArrayList arrayList = new ArrayList(Arrays.asList("eu.chainfire.supersu", "com.noshufou.android.su", "com.jmz.soft.twrpmanager", "cyanogenmod.platform", "com.cyanogenmod.lockclock", "com.cyanogenmod1.rom", "com.ramdroid.appquarantine", "com.thirdparty.superuser", "com.koushikdutta.superuser", "com.koushikdutta.rommanager", "com.zachspong.temprootremovejb", "com.kingoapp.apk", "com.mgyun.shua.su", "com.bitcubate.android.su", "superuser"));
        try {
            PackageManager packageManager = context.getPackageManager();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                try {
                    packageManager.getPackageInfo((String) it.next(), 0);
                    return true;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            return false;
        } catch (Exception e) {
            AppLog.log(LogLevel.WARNING.low, "TUDeviceInfo", "Getting pckgs from PM failed.", e);
            return false;
        }
    }

    /**
     * Passes when every byte of the upper-cased default-charset encoding lies in 65 to 90, that is
     * A to Z. Accented letters encode to bytes outside that range and fail. An empty string
     * passes, so callers check the length separately.
     */
    public static boolean isAsciiLetters(String str) {
        for (byte b : str.toUpperCase().getBytes()) {
            if (b < 65 || b > 90) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws 64 random non-negative bits and formats them as 16 zero-padded upper-case hex digits,
     * so the value 255 gives 00000000000000FF. It saves the creation time and the ID, ignoring a
     * failure of either write, and returns the ID either way.
     */
    public static String generateDeviceId(Context context) {
        SecureRandom random = new SecureRandom();
        String string = String.format("%016X", new BigInteger(64, random));
        long currentTimeMillis = System.currentTimeMillis();
        try {
            SdkPreferences.setPrefString(context, null, "DeviceCreationDate", String.valueOf(currentTimeMillis));
        } catch (Exception ignored) {
        }
        try {
            SdkPreferences.setPrefString(context, null, "DeviceID", string);
        } catch (Exception ignored) {
        }
        return string;
    }

    /**
     * Removes the app_config0 entry from the configuration preferences file, writing it with
     * commit. Failures are logged, not thrown.
     */
    public static final class ConfigPrefsCleaner {
        public static void clearStoredId(Context context) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(SdkPreferences.getConfigurationPrefsName(context), 0).edit();
                editor.remove("app_config0");
                editor.commit();
            } catch (Exception e) {
                int low = LogLevel.WARNING.low;
                ExceptionLogger.logError(e, StringBuilderFactory.create("Removing ID failed."), low, "TUDeviceInfo", e);
            }
        }
    }
}
