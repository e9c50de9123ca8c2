/*
 * Loads the device section from "cdo_config_device" once, when the section is made.
 */
package com.calldorado.configs;

import android.content.Context;

/**
 * Device settings: the device id shared with sibling apps, the upgrade sync flag, the Play
 * referral and the last daily-active report.
 */
public class DeviceConfig extends BaseConfig {
    public String deviceId;
    /** An upgrade sync of the device id is still to be completed. */
    public boolean resumeSync;
    /** Device ids announced as "WHITELABEL_ID" are accepted. */
    public boolean whitelabelIdAccepted;
    public String googlePlayReferral;
    public long latestDauReportedTimestamp;
    /** The core's communication server (CalldoradoCommunicationWorker); empty: no exchange. */
    public String communicationServerUrl;

    public DeviceConfig(Context context) {
        super(context, "cdo_config_device");
        // The device id is stored under the key "adidString" and is null until one is saved.
        deviceId = prefs.getString("adidString", null);
        // A missing value reads as true, so a fresh install counts as having a sync still to
        // complete.
        resumeSync = prefs.getBoolean("resumeSync", true);
        whitelabelIdAccepted = prefs.getBoolean("whitelabelIdAccepted", false);
        googlePlayReferral = prefs.getString("googlePlayReferral", null);
        // The key ends in a lowercase "timestamp". The value is 0 when no report is stored.
        latestDauReportedTimestamp = prefs.getLong("latestDauReportedtimestamp", 0);
        // Empty, not null, when nothing is stored.
        communicationServerUrl = prefs.getString("communicationServerUrl", "");
    }

    public String getDeviceId() {
        return deviceId;
    }
}
