/*
 * Lists every job the app still has pending in the system JobScheduler as a JSON array of id,
 * service class name and whether it is periodic; with no pending jobs the result is "[]".
 */
package com.raltatia

import android.app.job.JobScheduler
import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/** [SchedulerInfoSource] of the app's pending jobs in the system [JobScheduler], as a JSON array. */
class JobSchedulerInfoSource(val context: Context) : SchedulerInfoSource {
    override fun getSchedulerInfo(executionTime: Long): String {
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val jobs = JSONArray()
        for (job in scheduler.allPendingJobs) {
            jobs.put(JSONObject().put("job_id", job.id).put("service", job.service.className).put("periodic", job.isPeriodic))
        }
        return jobs.toString()
    }
}
