/*
 * Built once, when the class loads, this table lets DatabaseErrorHandler turn an error code into
 * its switch case number.
 */
package com.raltatia;

// Maps database error codes to the cases handled by DatabaseErrorHandler.
public final class DatabaseErrorSwitchMap {
    public static final int[] ordinalMap;

    static {
        // Nine slots. A slot not assigned below stays 0, which the handler treats as its default
        // case.
        int[] map = new int[9];
        ordinalMap = map;
        try {
            // Each assignment has its own try, so a NoSuchFieldError for one entry leaves the
            // other entries in place.
            map[IndexMap.ordinal(1)] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[IndexMap.ordinal(2)] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[IndexMap.ordinal(3)] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[IndexMap.ordinal(5)] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[IndexMap.ordinal(8)] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[IndexMap.ordinal(6)] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[IndexMap.ordinal(4)] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[IndexMap.ordinal(7)] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[IndexMap.ordinal(9)] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
