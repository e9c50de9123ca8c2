/*
 * Serves as a per-row cursor callback: each call reads the current row's task_id as a long and
 * appends it to the shared list.
 */
package com.raltatia

import android.database.Cursor

/** Adds the task id of each row to [taskIds]. */
class TaskIdCollector(val table: EntityTable<*>, val taskIds: ArrayList<Any?>) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        taskIds.add(table.getLong(cursor, "task_id"))
    }
}
