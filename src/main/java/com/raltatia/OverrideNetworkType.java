/*
 * Maps display override codes to constants. fromValue falls back to UNKNOWN (-1) for any code that
 * matches nothing, so it never returns null.
 */
package com.raltatia;

/**
 * The display override of the network type (TelephonyDisplayInfo's OVERRIDE_NETWORK_TYPE_* values), plus the SDK's two
 * sentinels.
 */
public enum OverrideNetworkType {
    UNKNOWN(-1),
    /**
     * -16384 is also the number NetworkInfoHelper writes for an unknown scan field.
     */
    NOT_PERFORMED(-16384),
    NONE(0),
    LTE_CA(1),
    LTE_ADVANCED_PRO(2),
    NR_NSA(3),
    NR_NSA_MMWAVE(4),
    NR_ADVANCED(5);

    private final int value;

    OverrideNetworkType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant of a TelephonyDisplayInfo override value, UNKNOWN for any other. */
    public static OverrideNetworkType fromValue(int value) {
        for (OverrideNetworkType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
