/*
 * Coroutine body that reports its job finished as soon as it runs, passing false so the scheduler
 * does not reschedule it.
 */
package com.calldorado.lookup.job

import android.app.job.JobParameters
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine of one job of a CoroutineJobService: it tells the scheduler the job is done.
 */
class JobCoroutine(
    private val service: CoroutineJobService,
    private val params: JobParameters
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.jobFinished(params, false)
    }
}
