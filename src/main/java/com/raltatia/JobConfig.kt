package com.raltatia

/** The run settings a task is built with: its limits and priority, the clock and the parts a session reads. */
class JobConfig(
    val limits: TaskLimits,
    val priority: Int,
    val clock: Helper,
    val networkMonitor: Any? = null,
    val settings: Any? = null,
)
