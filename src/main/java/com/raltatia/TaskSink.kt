/*
 * Being a fun interface, it accepts a Kotlin lambda taking a Filter wherever a TaskSink is needed.
 */
package com.raltatia

/** Takes each task as it starts. */
fun interface TaskSink {
    fun dispatch(task: Filter)
}
