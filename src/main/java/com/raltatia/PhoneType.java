/*
 * Maps phone radio types to stored int codes. The PHONE_TYPE_ codes here run from 3 to 6, so they
 * differ from TelephonyManager's own phone type numbers.
 */
package com.raltatia;

/**
 * Phone radio type.
 */
public enum PhoneType {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    PHONE_TYPE_NONE(3),
    PHONE_TYPE_GSM(4),
    PHONE_TYPE_CDMA(5),
    PHONE_TYPE_SIP(6);

    private final int value;

    PhoneType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /** The constant with this value, or null when none has it. */
    public static PhoneType fromValue(int value) {
        for (PhoneType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        // Null when no constant has the code.
        return null;
    }
}
