/*
 * Each constant carries the string stored for it, and accessTech maps a stored string back by
 * exact, case-sensitive match.
 */
package com.obrazo.sdk.database;

/**
 * The radio access technology of a connection; value is the form stored in the database.
 */
public enum CellDatabase {
    UNKNOWN("unknown"),
    WIFI("wifi"),
    GSM("2G"),
    UMTS("3G"),
    LTE("4G"),
    NR("5G");

    public final String value;

    CellDatabase(String value) {
        this.value = value;
    }

    /**
     * The constant whose value is accessTech, or UNKNOWN.
     */
    public static CellDatabase accessTech(String accessTech) {
        // For example, "4G" gives LTE, while "4g", "LTE" and null match nothing and give UNKNOWN.
        for (CellDatabase candidate : values()) {
            if (candidate.value.equals(accessTech)) {
                return candidate;
            }
        }
        return UNKNOWN;
    }
}
