package com.raltatia;

/**
 * Keeps the concrete stores behind their ResultStore and SettingsStore types. The fields are final
 * and set only here.
 */
public final class ServiceBundle {
    public final ResultStore config;
    public final TelephonyState telephonyState;
    public final SettingsStore serviceInfo;

    public ServiceBundle(DefaultResultStore config, TelephonyState telephonyState, DefaultSettingsStore serviceInfo) {
        this.config = config;
        this.telephonyState = telephonyState;
        this.serviceInfo = serviceInfo;
    }
}
