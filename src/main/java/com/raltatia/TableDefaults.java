/*
 * Finds the NOT NULL INTEGER, DOUBLE and TEXT columns of a CREATE TABLE statement with a regular
 * expression and builds ContentValues from them. of fills every such column with the unset value,
 * and columnNames lists the same columns in schema order. inOrder starts from of's defaults and
 * lays positional values over them, so all three methods depend on the one pattern.
 */
package com.raltatia;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The NOT NULL columns of a DbTables schema, each with its unset value (-32768, or "-32768" for a
 * TEXT column), so a writer that knows only some of a wide table's columns still writes a whole row.
 */
public final class TableDefaults {
    /**
     * The pattern needs a single space and a lower-case "not null" exactly; a column written any
     * other way, or of another type, is invisible to every method here.
     */
    private static final Pattern COLUMN = Pattern.compile("(\\w+) (INTEGER|DOUBLE|TEXT) not null");

    private TableDefaults() {
    }

    public static ContentValues of(String createSql) {
        ContentValues values = new ContentValues();
        Matcher matcher = COLUMN.matcher(createSql);
        while (matcher.find()) {
            if ("TEXT".equals(matcher.group(2))) {
                values.put(matcher.group(1), "-32768");
            } else {
                // INTEGER and DOUBLE columns both get the integer -32768.
                values.put(matcher.group(1), -32768);
            }
        }
        return values;
    }

    /** The column names in schema order. */
    public static List<String> columnNames(String createSql) {
        List<String> names = new ArrayList<>();
        Matcher matcher = COLUMN.matcher(createSql);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names;
    }

    /** Puts each value under the column of the same position; columns past the values keep their defaults. */
    public static ContentValues inOrder(String createSql, Object... columnValues) {
        ContentValues values = of(createSql);
        List<String> names = columnNames(createSql);
        // Values beyond the last parsed column are dropped.
        for (int i = 0; i < columnValues.length && i < names.size(); i++) {
            Object value = columnValues[i];
            // Every value goes in as its String form, so 5 becomes "5", and a null becomes the
            // text "-32768" whatever the column's type.
            values.put(names.get(i), value == null ? "-32768" : String.valueOf(value));
        }
        return values;
    }
}
