/*
 * Reads device state through Android system services, the sticky battery broadcast, the data
 * partition's file system and /proc/stat. Each method works on its own and reports a value it
 * cannot read as an unset marker. Only readCpuUsage keeps state between calls: two static counters
 * make each reading relative to the one before, so its result depends on how often any caller
 * invokes it. isDscValid reads the stored DSC expiry from the SDK preferences through the app-wide
 * context.
 */
package com.raltatia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;

import com.raltatia.sdk.framework.AppContext;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device readings stored with tests and the device row: memory, storage, battery, screen,
 * power saving and CPU use, and whether a DSC (the collector's downloaded configuration) is held.
 * Unreadable values are -32768.
 */
public final class SystemStats {
    /**
     * This is the sum of all /proc/stat CPU counters at the previous successful readCpuUsage call.
     * It stays -1 until the first read, which is how that call is told apart.
     */
    private static long lastCpuTotal = -1;
    /**
     * This is the idle counter from that same previous read, and it is always updated together
     * with lastCpuTotal.
     */
    private static long lastCpuIdle = -1;

    private SystemStats() {
    }

    /** MEMORY_TOTAL and MEMORY_FREE in bytes. */
    public static Bundle getMemoryInfo(Context context) {
        Bundle bundle = new Bundle();
        // Both keys are filled with the unset value first, so a failed lookup still returns a
        // bundle holding both keys.
        bundle.putLong("MEMORY_TOTAL", -32768);
        bundle.putLong("MEMORY_FREE", -32768);
        try {
            // "activity" is the activity manager's service name. A null service makes the next
            // call throw, and the catch then leaves the unset values.
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            bundle.putLong("MEMORY_TOTAL", memoryInfo.totalMem);
            bundle.putLong("MEMORY_FREE", memoryInfo.availMem);
        } catch (Exception e) {
            LogHelper.logException("TUDeviceStats", e, "getMemoryInfo");
        }
        return bundle;
    }

    /** The total and the free bytes of the data partition. */
    public static long[] getStorageInfo(Context context) {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return new long[]{statFs.getTotalBytes(), statFs.getAvailableBytes()};
        } catch (Exception e) {
            return new long[]{-32768, -32768};
        }
    }

    private static Intent batteryIntent(Context context) {
        try {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // its last Intent at once without subscribing, so nothing needs unregistering; any
            // failure yields null.
            return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            return null;
        }
    }

    /** BATTERY_LEVEL (percent), BATTERY_STATE (DeviceBatteryState) and BATTERY_TEMPERATURE (tenths of a degree). */
    public static Bundle getBatteryInfo(Context context) {
        Bundle bundle = new Bundle();
        Intent intent = batteryIntent(context);
        // Without a battery intent the bundle comes back empty, with none of its three keys.
        if (intent == null) {
            return bundle;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing extra reads as -1 and a zero scale would divide by zero, so either case leaves
        // BATTERY_LEVEL out.
        if (level >= 0 && scale > 0) {
            // The division is in floating point, so level 2 of scale 3 gives 66.67 rather than 66.
            bundle.putDouble("BATTERY_LEVEL", level * 100.0d / scale);
        }
        // getChargingState fetches the battery intent again rather than reusing this one.
        bundle.putInt("BATTERY_STATE", getChargingState(context));
        bundle.putInt("BATTERY_TEMPERATURE", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -32768));
        return bundle;
    }

    /**
     * Returns the battery level as a whole percent, or the unset value. The integer division
     * rounds down, so level 2 of scale 3 gives 66 here.
     */
    public static int getBatteryLevel(Context context) {
        Intent intent = batteryIntent(context);
        if (intent == null) {
            return -32768;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level >= 0 && scale > 0 ? level * 100 / scale : -32768;
    }

    /** The battery's state as a DeviceBatteryState value. */
    public static int getChargingState(Context context) {
        Intent intent = batteryIntent(context);
        // A missing intent or status extra becomes -1, which matches no case and maps to the
        // unknown state.
        int status = intent == null ? -1 : intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        DeviceBatteryState state;
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                state = DeviceBatteryState.TUDeviceBatteryStateCharging;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                state = DeviceBatteryState.TUDeviceBatteryStateDischarging;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                state = DeviceBatteryState.TUDeviceBatteryStateNotCharging;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                state = DeviceBatteryState.TUDeviceBatteryStateFull;
                break;
            // Any other status, including BatteryManager's own unknown status, also lands here.
            default:
                state = DeviceBatteryState.TUDeviceBatteryStateUnknown;
        }
        return state.getValue();
    }

    /** 1 when the screen is on, 0 when off. */
    public static int getScreenState(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService("power");
            // A missing power service, or any failure, gives the unset value instead of 0 or 1.
            return powerManager.isInteractive() ? 1 : 0;
        } catch (Exception e) {
            return -32768;
        }
    }

    /** 1 when battery saving is on, 0 when off. */
    public static int getPowerSaveState(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService("power");
            return powerManager.isPowerSaveMode() ? 1 : 0;
        } catch (Exception e) {
            return -32768;
        }
    }

    /**
     * The CPU use in percent since the previous call, from /proc/stat; -16384 on the first call
     * and where the file cannot be read.
     */
    public static synchronized int readCpuUsage() {
        // The method is synchronized because the two static counters are read and replaced as one
        // step; a concurrent caller could otherwise compute against a half-updated pair.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // The first line of /proc/stat is the aggregate "cpu" line, made of its label and then
            // cumulative time counters. Splitting on runs of whitespace handles the double space
            // after the label.
            String[] parts = reader.readLine().trim().split("\\s+");
            long total = 0;
            // The loop starts at 1 to skip the "cpu" label, and every counter, idle included, is
            // added to the total.
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            // parts[4] is the fourth counter on the line, idle time, after user, nice and system.
            long idle = Long.parseLong(parts[4]);
            int usage = -16384;
            // On a first call, or when the total has not grown, the result stays -16384 and no
            // division by zero can happen.
            if (lastCpuTotal >= 0 && total > lastCpuTotal) {
                // This is the busy share of the interval. If the total rose by 1000 and idle by
                // 750, then 100 * (1000 - 750) / 1000 gives 25. Multiplying before dividing keeps
                // integer division from truncating to 0.
                usage = (int) (100 * ((total - lastCpuTotal) - (idle - lastCpuIdle)) / (total - lastCpuTotal));
            }
            // The counters are stored on every successful read, the first included, and a failed
            // read leaves the previous pair in place.
            lastCpuTotal = total;
            lastCpuIdle = idle;
            return usage;
        } catch (Exception e) {
            return -16384;
        }
    }

    /**
     * Whether a DSC is held (its expiry is stored when a download passes its checks). With
     * presenceOnly an expired DSC still counts; otherwise it must not have expired by now.
     */
    public static boolean isDscValid(boolean presenceOnly, long now) {
        // No stored expiry means no DSC is held, even when presenceOnly is set.
        String expiry = SdkPreferences.getPrefString(AppContext.context, null, "LastDSCExpiryTime");
        if (expiry == null) {
            return false;
        }
        if (presenceOnly) {
            return true;
        }
        try {
            // The stored expiry is in seconds and now is in milliseconds. For example, expiry 100
            // is valid at now 99999 and expired at now 100000, and an unparseable expiry counts as
            // not held.
            return Long.parseLong(expiry) * 1000L > now;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
