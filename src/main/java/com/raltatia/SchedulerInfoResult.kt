/*
 * writeJson writes only execution_time, task_tag and scheduler_info; the other fields are the Job2
 * overrides, and writeJson does not put them.
 */
package com.raltatia

import org.json.JSONObject

/** The result of [SchedulerInfoJob]: the scheduler's pending jobs when the job ran. */
class SchedulerInfoResult(
    override val id: Long,
    val executionTime: Long,
    override val timeOfResult: Long,
    override val taskName: String,
    override val jobType: String,
    val taskTag: String,
    val schedulerInfo: String,
) : Job2() {
    override fun writeJson(json: JSONObject) {
        json.put("execution_time", executionTime)
        json.put("task_tag", taskTag)
        json.put("scheduler_info", schedulerInfo)
    }
}
