/*
 * Three lookups keyed by the same task priority, one for each limit.
 */
package com.raltatia

/** The data budget, time window and delay a task of a priority gets. */
interface TaskLimits {
    fun budget(priority: Int): Long
    fun window(priority: Int): Long
    fun delay(priority: Int): Long
}
