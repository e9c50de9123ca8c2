/*
 * Maps each Wi-Fi security type to a fixed integer code for storing or sending it; the codes run 0
 * to 16 in declaration order. UNKNOWN (0) and SECURITY_TYPE_UNKNOWN (16) are distinct codes.
 * fromValue scans every constant on each call.
 */
package com.raltatia;

/**
 * Security type of the connected wifi network.
 */
public enum WifiSecurity {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    SECURITY_TYPE_OPEN(3),
    SECURITY_TYPE_WEP(4),
    SECURITY_TYPE_PSK(5),
    SECURITY_TYPE_EAP(6),
    SECURITY_TYPE_SAE(7),
    SECURITY_TYPE_EAP_WPA3_ENTERPRISE_192_BIT(8),
    SECURITY_TYPE_OWE(9),
    SECURITY_TYPE_WAPI_PSK(10),
    SECURITY_TYPE_WAPI_CERT(11),
    SECURITY_TYPE_EAP_WPA3_ENTERPRISE(12),
    SECURITY_TYPE_OSEN(13),
    SECURITY_TYPE_PASSPOINT_R1_R2(14),
    SECURITY_TYPE_PASSPOINT_R3(15),
    SECURITY_TYPE_UNKNOWN(16);

    private final int value;

    WifiSecurity(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static WifiSecurity fromValue(int value) {
        for (WifiSecurity item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        // Codes outside 0–16, such as 17 or -1, end here, so callers must handle null.
        return null;
    }
}
