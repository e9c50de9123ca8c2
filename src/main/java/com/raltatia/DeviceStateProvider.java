/*
 * Answers device and app power-state questions from the platform's PowerManager, ActivityManager
 * and UsageStatsManager, each of which may be null. Each getter returns a boxed value and returns
 * null when its manager is missing or, where checked, the SdkVersionInfo reports an OS release too
 * old for the call, so callers must treat null as unknown rather than false. The package name
 * identifies this app in the foreground, battery-optimization and inactivity checks.
 */
package com.raltatia;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.os.PowerManager;

import java.util.List;

@SuppressLint({"NewApi"})
public final class DeviceStateProvider implements DeviceState {
    public final PowerManager powerManager;
    public final ActivityManager activityManager;
    public final UsageStatsManager usageStatsManager;
    public final String packageName;
    public final SdkVersionInfo capabilities;

    public DeviceStateProvider(PowerManager powerManager, ActivityManager activityManager, UsageStatsManager usageStatsManager, String packageName, SdkVersionInfo capabilities) {
        this.powerManager = powerManager;
        this.activityManager = activityManager;
        this.usageStatsManager = usageStatsManager;
        this.packageName = packageName;
        this.capabilities = capabilities;
    }

    @Override
    public final Integer getAppStandbyBucket() {
        UsageStatsManager manager = this.usageStatsManager;
        // Standby buckets need the Pie check; the raw bucket integer from the platform is passed
        // through unchanged.
        if (manager == null || !this.capabilities.isPieOrLater()) {
            return null;
        }
        return Integer.valueOf(manager.getAppStandbyBucket());
    }

    @Override
    public final Boolean isDeviceIdle() {
        PowerManager manager = this.powerManager;
        if (manager == null || !this.capabilities.isMarshmallowOrLater()) {
            return null;
        }
        return Boolean.valueOf(manager.isDeviceIdleMode());
    }

    @Override
    public final Boolean isAppInForeground() {
        ActivityManager manager = this.activityManager;
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        // Scans the process list for a process named exactly as the package with foreground
        // importance; a non-null list with no match gives FALSE, not null.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            // Importance 100 is a foreground process.
            if (runningAppProcessInfo.importance == 100 && runningAppProcessInfo.processName.equals(this.packageName)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public final Boolean isIgnoringBatteryOptimizations() {
        // Here the version check comes before the null check, unlike the other getters, but either
        // one failing gives null.
        if (!this.capabilities.isMarshmallowOrLater()) {
            return null;
        }
        PowerManager manager = this.powerManager;
        if (manager == null) {
            return null;
        }
        return Boolean.valueOf(manager.isIgnoringBatteryOptimizations(this.packageName));
    }

    @Override
    public final Boolean isPowerSaveMode() {
        PowerManager manager = this.powerManager;
        // Power-save mode needs only the Lollipop check, the lowest of the version gates used in
        // this class.
        if (manager == null || !this.capabilities.isLollipopOrLater()) {
            return null;
        }
        return Boolean.valueOf(manager.isPowerSaveMode());
    }

    @Override
    public final Boolean isAppInactive() {
        UsageStatsManager manager = this.usageStatsManager;
        if (manager == null || !this.capabilities.isMarshmallowOrLater()) {
            return null;
        }
        return Boolean.valueOf(manager.isAppInactive(this.packageName));
    }
}
