/*
 * Captures the device's API level once at construction and answers version checks against it with
 * fixed thresholds from 18 to 31. meetsLollipop is compared with a configurable minimum from
 * SdkThresholds, not with the fixed value 21.
 */
package com.raltatia;

import android.os.Build;

public final class SdkVersionInfo {
    public final int sdkVersion;
    public final boolean meetsLollipop;

    public SdkVersionInfo() {
        int SDK_INT = Build.VERSION.SDK_INT;
        // intValue unboxes the threshold, so it must be non-null when an instance is created.
        int minSdkVersion = SdkThresholds.minSdkVersion.intValue();
        this.sdkVersion = SDK_INT;
        // For example, if the minimum were 21, a device at API 19 would get false and one at API
        // 21 would get true.
        this.meetsLollipop = this.sdkVersion >= minSdkVersion;
    }

    public final boolean isJellyBeanMr2OrLater() {
        return this.sdkVersion >= 18;
    }

    public final boolean isLollipopOrLater() {
        return this.sdkVersion >= 21;
    }

    public final boolean isMarshmallowOrLater() {
        return this.sdkVersion >= 23;
    }

    public final boolean isNougatOrLater() {
        return this.sdkVersion >= 24;
    }

    public final boolean isOreoOrLater() {
        return this.sdkVersion >= 26;
    }

    public final boolean isPieOrLater() {
        return this.sdkVersion >= 28;
    }

    public final boolean isQOrLater() {
        return this.sdkVersion >= 29;
    }

    public final boolean isROrLater() {
        return this.sdkVersion >= 30;
    }

    public final boolean isSOrLater() {
        return this.sdkVersion >= 31;
    }
}
