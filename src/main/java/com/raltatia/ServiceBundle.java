package com.raltatia;

/**
 * Keeps the stores as their ResultStore and SettingsStore types. The fields are final
 * and set only here.
 */
public final class ServiceBundle {
    public final ResultStore config;
    public final TelephonyState telephonyState;
    public final SettingsStore serviceInfo;

    public ServiceBundle(ResultStore config, TelephonyState telephonyState, SettingsStore serviceInfo) {
        this.config = config;
        this.telephonyState = telephonyState;
        this.serviceInfo = serviceInfo;
    }
}
