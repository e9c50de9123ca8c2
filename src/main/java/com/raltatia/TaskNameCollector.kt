/*
 * Serves as a per-row cursor callback that appends each row's task_name; a row whose name reads as
 * null adds nothing.
 */
package com.raltatia

import android.database.Cursor

/** Adds the task name of each row to [taskNames]. */
class TaskNameCollector(val table: EntityTable<*>, val taskNames: ArrayList<Any?>) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        table.getString(cursor, "task_name")?.let { taskNames.add(it) }
    }
}
