/*
 * Returns one string, of the kind SchedulerInfoResult keeps as its scheduler_info.
 */
package com.raltatia

/** Describes the jobs the system scheduler holds for the SDK at a time. */
interface SchedulerInfoSource {
    fun getSchedulerInfo(executionTime: Long): String
}
