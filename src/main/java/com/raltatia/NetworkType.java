/*
 * Enumerates cellular network types, each with a representation number from 0 to 22. The static
 * block indexes them in a SparseArray, which fromRepresentation uses for lookups, and aborts class
 * initialization on a repeated number. fromLegacyCode separately maps integer codes to constants
 * and accepts some codes only on newer API levels.
 */
package com.raltatia;

import android.os.Build;
import android.util.SparseArray;

public enum NetworkType {
    UNKNOWN(0),
    GPRS(1),
    EDGE(2),
    UMTS(3),
    CDMA(4),
    EVDO0(5),
    EVDOA(6),
    XRTT(7),
    HSDPA(8),
    HSUPA(9),
    HSPA(10),
    IDEN(11),
    EVDOB(12),
    LTE(13),
    EHRPD(14),
    HSPAP(15),
    GSM(16),
    TD_SCDMA(17),
    IWLAN(18),
    LTE_CA(19),
    NR_5G(20),
    FIVEG_LTE(21),
    FIVEG_UNKNOWN(22);
    
    /**
     * Same numbers as the LTE_CA and NR_5G constants.
     */
    public static final int NETWORK_TYPE_LTE_CA = 19;
    public static final int NETWORK_TYPE_NR = 20;
    private static final SparseArray<NetworkType> repToEnum;
    private final int repNumber;

    static {
        NetworkType[] types = values();
        repToEnum = new SparseArray<>(types.length);
        for (NetworkType type : types) {
            SparseArray<NetworkType> map = repToEnum;
            // If two constants share a number, class loading fails with this RuntimeException.
            if (map.get(type.repNumber) != null) {
                throw new RuntimeException(StringBuilderFactory.create("Duplicate representation number ").append(type.repNumber).append(" for ")
                        .append(type.name()).append(", already assigned to ").append(map.get(type.repNumber).name())
                        .toString());
            }
            map.put(type.repNumber, type);
        }
    }

    private NetworkType(int i) {
        this.repNumber = i;
    }

    /**
     * Codes 0 to 15 and 19 map directly; 16 to 18 need API 25 or later and 20 needs an API level
     * above 27, otherwise the result is UNKNOWN. Example: 17 gives UNKNOWN on API 24 and TD_SCDMA
     * on API 25. FIVEG_LTE and FIVEG_UNKNOWN are never returned here.
     */
    public static NetworkType fromLegacyCode(int i) {
        if (i == 19) {
            return LTE_CA;
        }
        switch (i) {
            case 0:
                return UNKNOWN;
            case 1:
                return GPRS;
            case 2:
                return EDGE;
            case 3:
                return UMTS;
            case 4:
                return CDMA;
            case 5:
                return EVDO0;
            case 6:
                return EVDOA;
            case 7:
                return XRTT;
            case 8:
                return HSDPA;
            case 9:
                return HSUPA;
            case 10:
                return HSPA;
            case 11:
                return IDEN;
            case 12:
                return EVDOB;
            case 13:
                return LTE;
            case 14:
                return EHRPD;
            case 15:
                return HSPAP;
            default:
                if (Build.VERSION.SDK_INT >= 25) {
                    if (i == 16) {
                        return GSM;
                    }
                    if (i != 17) {
                        if (i == 18) {
                            return IWLAN;
                        }
                    } else {
                        return TD_SCDMA;
                    }
                }
                if (Build.VERSION.SDK_INT > 27 && i == 20) {
                    return NR_5G;
                }
                return UNKNOWN;
        }
    }

    /**
     * Returns null for a number no constant holds, such as 23, since SparseArray.get yields null
     * for absent keys.
     */
    public static NetworkType fromRepresentation(int i) {
        return repToEnum.get(i);
    }

    /**
     * The representation number, the key that fromRepresentation accepts.
     */
    public final int getValue() {
        return this.repNumber;
    }
}
