/*
 * Holds the settings of one task: its schedule, the job names it runs and the trigger names that
 * start or interrupt it. Only the first six must be given. The defaults are zero data limits of
 * type DEFAULT, exclusion from SDK limits, priority 0 and no SSID pattern.
 */
package com.raltatia

import kotlin.collections.emptyList

data class TaskItemConfig(
    val name: String,
    val dataEndpoint: String,
    val schedule: Schedule,
    val jobs: List<String>,
    val executionTriggers: List<String>,
    val interruptionTriggers: List<String>,
    val isNetworkIntensive: Boolean = false,
    val useCrossTaskDelay: Boolean = false,
    val rescheduleOnFailFromThisTaskOnwards: String = "",
    val measurementConfig: LogUtil? = null,
    val dataUsageLimits: DataUsageLimits = DataUsageLimits(0L, 0L, DataUsageLimitType.DEFAULT),
    val excludedFromSdkDataUsageLimits: Boolean = true,
    val crossTaskDelayGroups: List<Any> = emptyList(),
    val priority: Int = 0,
    val wifiSsidRegex: String? = null
)
