/*
 * FIVEG_LTE matches TelephonyManager.NETWORK_TYPE_LTE (13), and FIVEG_UNKNOWN matches
 * NETWORK_TYPE_UNKNOWN (0).
 */
package com.raltatia;

/** Radio subtypes (Android's network type numbers) under which a 5G connection is anchored on LTE or unknown. */
public final class NetworkSubtype {
    public static final int FIVEG_LTE = 13;
    public static final int FIVEG_UNKNOWN = 0;

    private NetworkSubtype() {
    }
}
