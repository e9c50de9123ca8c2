/*
 * Registered on SDKRoomDatabase. Null stays null in both directions, and a stored string that
 * matches no constant reads back as UNKNOWN.
 */
package com.obrazo.sdk.database;

import androidx.room.TypeConverter;

/**
 * Room type converters: a connection type is stored as its value string.
 */
public class Converters {

    @TypeConverter
    public String fromCellDatabase(CellDatabase type) {
        return type == null ? null : type.value;
    }

    @TypeConverter
    public CellDatabase toCellDatabase(String value) {
        return value == null ? null : CellDatabase.accessTech(value);
    }
}
