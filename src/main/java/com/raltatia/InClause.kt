/*
 * Turns any id into a single-quoted SQL literal through toString and doubles inner quotes: 42
 * becomes '42' and O'k becomes 'O''k'.
 */
package com.raltatia

import android.database.DatabaseUtils

/** Formats one string id of an IN clause as a quoted SQL literal. */
object InClause {
    @JvmStatic
    fun format(id: Any): CharSequence = DatabaseUtils.sqlEscapeString(id.toString())
}
