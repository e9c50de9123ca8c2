package com.raltatia

/** When a task runs: at [runAt] (wall clock), or at once when started by hand ([manual]). */
data class ScheduleJob(val runAt: Long, val manual: Boolean = false)
