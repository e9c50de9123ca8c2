/*
 * Maps radio technologies and stored integer ids onto a small set of network generations, each
 * carrying a fixed id that fromId matches on.
 */
package com.raltatia;

public enum NetworkGeneration {
    UNKNOWN(0),
    CDMA(1),
    TD_SCDMA(2),
    _2G(3),
    _3G(4),
    _4G(5),
    _5G(6),
    NOT_PERFORMED(7);

    private final int id;

    NetworkGeneration(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    /**
     * Searches by id in declaration order; an id with no match, such as -1 or 8, returns UNKNOWN
     * rather than null.
     */
    public static NetworkGeneration fromId(int id) {
        for (NetworkGeneration generation : values()) {
            if (generation.id == id) {
                return generation;
            }
        }
        return UNKNOWN;
    }

    /**
     * CDMA-family technologies get their own CDMA value rather than 2G or 3G, IWLAN counts as 4G,
     * and unlisted values fall to UNKNOWN. A null argument throws NullPointerException at the
     * switch.
     */
    public static NetworkGeneration fromRadioTechnology(NetworkType radioTech) {
        switch (radioTech) {
            case GPRS:
            case GSM:
            case EDGE:
            case IDEN:
                return _2G;
            case CDMA:
            case XRTT:
            case EVDO0:
            case EVDOA:
            case EVDOB:
            case EHRPD:
                return CDMA;
            case UMTS:
            case HSDPA:
            case HSUPA:
            case HSPA:
            case HSPAP:
                return _3G;
            case TD_SCDMA:
                return TD_SCDMA;
            case LTE:
            case LTE_CA:
            case IWLAN:
                return _4G;
            case NR_5G:
            case FIVEG_LTE:
            case FIVEG_UNKNOWN:
                return _5G;
            default:
                return UNKNOWN;
        }
    }
}
