/*
 * Maps 1-based case numbers to 0-based indexes by subtracting one; VALUES lists the numbers 1 to
 * 10.
 */
package com.raltatia;

/**
 * The 1-based case numbers of the collector's int-valued enums (also called EnumOrdinals): the
 * switch maps of TnDataDbHelper, NetworkFilter and DatabaseErrorSwitchMap index by them, and
 * ConfigurationContainer stores consent as one.
 */
public final class IndexMap {
    public static final int[] VALUES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    private IndexMap() {
    }

    /** The position of case number value. */
    public static int ordinal(int value) {
        // No range check: ordinal(1) is 0, ordinal(10) is 9, and 0 gives -1.
        return value - 1;
    }

    /** The stored index of case number value. */
    public static int getValue(int value) {
        return ordinal(value);
    }
}
