/*
 * The constructor values alone make up equals, hashCode and copy; runAt and manual are derived
 * from them.
 */
package com.raltatia

import com.raltatia.sdk.domain.schedule.ScheduleType

/**
 * When a task runs (built by [ScheduleMapper]): [initialDelay] after it is built ([runAt], wall
 * clock), or at once when started by hand ([manual], a MANUAL schedule). The run times and count
 * start at 0.
 */
data class ScheduleJob(
    val scheduleType: ScheduleType,
    val initialDelay: Long,
    val repeatPeriod: Long,
    val repeatCount: Int,
    val lastRunTime: Long,
    val nextRunTime: Long,
    val spacingDelay: Long,
    val runCount: Int,
    val isPeriodic: Boolean,
    val isPersistent: Boolean,
) {
    /**
     * Computed once per instance at construction, so copy() sets it afresh from the time of the
     * copy, and it takes no part in equals. For example, initialDelay 5000 built at time t gives t
     * + 5000.
     */
    val runAt: Long = System.currentTimeMillis() + initialDelay
    val manual: Boolean get() = scheduleType == ScheduleType.MANUAL

    companion object {
        /**
         * An IMMEDIATE schedule with every number zero, so its runAt is the time this companion
         * was first loaded.
         */
        @JvmField
        val DEFAULT = ScheduleJob(ScheduleType.IMMEDIATE, 0L, 0L, 0, 0L, 0L, 0L, 0, false, false)
    }
}
