/*
 * Jobs report to the listener of their task through these calls: results and progress as they
 * arrive, one finish call per job, and errors keyed by job name.
 */
package com.raltatia

/** Takes what the jobs of a task report: each result as it comes, the end of each job, errors. */
interface ResultListener {
    fun onJobResult(jobName: String, result: Job2)
    fun onJobFinished(jobName: String, result: Job2?)
    fun onError(jobName: String, message: String)
    fun onProgress(jobName: String, result: Job2)

    /** Called when a job is started again while this listener is attached. */
    fun cancel()
}
