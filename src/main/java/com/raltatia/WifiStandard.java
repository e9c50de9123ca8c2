/*
 * Lists Wi-Fi standard categories, each carrying an integer value, and fromCode turns an integer
 * code into a constant, returning ERROR for any code it does not map.
 */
package com.raltatia;

public enum WifiStandard {


    UNKNOWN(0),

    NOT_PERFORMED(1),

    ERROR(2),

    LEGACY(3),

    _11N(4),

    _11AC(5),

    _11AX(6),

    _11AD(7);

    private final int value;

    WifiStandard(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * The mapping is not the inverse of getValue: code 1 returns LEGACY although LEGACY's value is
     * 3, and codes 2 and 3 return ERROR.
     */
    public static WifiStandard fromCode(int code) {
        switch (code) {
            case 0:
                return UNKNOWN;
            case 1:
                return LEGACY;
            case 4:
                return _11N;
            case 5:
                return _11AC;
            case 6:
                return _11AX;
            case 7:
                return _11AD;
        }

        return ERROR;
    }
}
