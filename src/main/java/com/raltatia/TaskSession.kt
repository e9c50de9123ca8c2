/*
 * Holds a task run's inputs as constructor values, plus its granted budget, window, delay and
 * start time as mutable fields that stay 0 until set.
 */
package com.raltatia

/** One run of a task: what it was allowed (budget, window, delay) and when it began. */
class TaskSession(
    val networkMonitor: Any?,
    val limits: TaskLimits,
    val clock: Helper,
    val settings: Any?,
    val taskId: String,
    val online: Boolean,
    val priority: Int,
    val persistent: Boolean,
) {
    var budget = 0L
    var window = 0L
    var delay = 0L
    var createdAt = 0L
}
