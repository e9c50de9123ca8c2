/*
 * Runs tasks on an executor and keeps each submitted Future by task id so that it can be cancelled
 * later. start wraps the task in a JobRunnable and stores its Future. stop stops a started task,
 * cancels its Future with interrupt and drops the entry, while removeFuture only drops the entry.
 * Every access to the map is synchronized on the map itself. JobRunnable waits until the scheduled
 * time, marks the job STARTED, builds a TaskSession from the job's config, links each subtask to
 * the job, then starts the subtasks one by one on its own thread.
 */
package com.raltatia

import android.os.Looper
import com.raltatia.sdk.data.job.JobType
import com.raltatia.sdk.domain.task.TaskState
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

internal class JobExecutor(
    executor: TaskExecutorService,
    clock: Helper
) : TaskRunner {

    val executor: ExecutorService = executor
    val clock: Helper = clock
    /**
     * Keyed by task id; a second start for the same id replaces the stored Future, so only the
     * latest one can be cancelled through this map.
     */
    val futures: HashMap<String, Future<*>> = HashMap()

    override fun removeFuture(task: Filter) {
        synchronized(futures) {
            futures.remove(task.id)
        }
    }

    override fun stop(task: Filter) {

        task.describe()
        task.state.toString()

        // Only a STARTED task gets stop(true); in both cases the Future is still cancelled below.
        if (task.state == TaskState.STARTED) {
            task.describe()+" Stopping job"
            task.stop(true)
        } else {
            task.describe()+" Not started. Ignore"
        }

        synchronized(futures) {

            val future: Future<*>? = futures[task.id]

            if (future != null) {
                // cancel(true) interrupts the worker thread, which also ends a JobRunnable still
                // sleeping until its run time.
                future.cancel(true)
            }

            futures.remove(task.id)
        }
    }

    override fun start(task: Filter, immediate: Boolean) {
        synchronized(futures) {

            // runImmediately is always true, so each runnable prepares a Looper on its worker
            // thread when none exists.
            val runner = JobRunnable(task, immediate, clock, runImmediately)

            futures[task.id] = executor.submit(runner)
        }
    }

    class JobRunnable(
        task: Filter,
        immediate: Boolean,
        clock: Helper,
        prepareThread: Boolean) :

        Runnable {
        val job: Filter = task
        val immediate: Boolean = immediate
        val clock: Helper = clock
        val prepareThread: Boolean = prepareThread

        override fun run() {

            // Executor threads have no Looper by default, so one is prepared for code on this
            // thread that needs one.
            if (prepareThread && Looper.myLooper() == null) {
                Looper.prepare()
            }

            val job: Filter = this.job

            job.describe()
            job.schedule.toString()

            // The delay is runAt minus now, e.g. runAt 5000 ms ahead sleeps 5000 ms; a runAt in
            // the past gives a negative value and no sleep.
            val startAt = if (immediate) 0 else job.schedule.runAt - System.currentTimeMillis()

            job.describe()
            if (startAt > 0) Thread.sleep(startAt)

            //check is not started

            if (job.state == TaskState.STARTED) {
                job.describe()+" Cannot start jobs that have already started"
            } else {

                // Setting STARTED before any other work sends a later run of this same job into
                // the branch above.
                job.state = TaskState.STARTED
                // The block runs only when dispatcher is non-null: manual schedules cancel
                // whatever the host's source currently holds, other schedules hand the job to the
                // sink.
                job.dispatcher?.run {
                    job.describe()+" Started."
                    if (job.schedule.manual) {
                        val source = this.host
                        "Start: taskId: "+job.id

                        val runnable = source.source.current()
                        runnable?.cancel()

                    } else {
                        this.sink.dispatch(job)
                    }
                }

                // A null from isOnline() counts as offline.
                val online = job.connectivity.isOnline() ?: false
                val persist = job.persistent
                val config = job.config
                val provider = config.limits
                val priority = config.priority
                val taskSession = TaskSession(config.networkMonitor, provider, config.clock, config.settings, job.id, online, priority, persist)

                job.session = taskSession

                // Budget, window and delay are all looked up from the limits provider by the same
                // priority.
                taskSession.budget = provider.budget(priority)
                taskSession.window = provider.window(priority)
                taskSession.delay = provider.delay(priority)

                taskSession.createdAt = System.currentTimeMillis()

                val tasks = job.subtasks

                val taskLen = tasks.size
                var i = 0
                // The first pass links every subtask to this job before any of them starts; a null
                // element fails with NullPointerException.
                while (i < taskLen) {
                    val t = tasks.get(i) as BaseTask?
                    t!!.currentJob = job
                    i++
                }

                val resolver = job.ownerResolver
                // The owner is resolved with every "manual-task-" substring removed from the id,
                // e.g. "manual-task-42" resolves "42".
                val taskId = job.id.replace("manual-task-", "")
                val resolved = resolver.resolve(taskId)

                val sync = tasks

                i = 0
                val s = sync.size
                while (i < s) {
                    val t = sync.get(i) as BaseTask
                    t.owner = resolved

                    job.describe()
                    t.cancelJob()
                    job.state.toString()

                    // cancelJob returns the task's type name here, so only a SEND_RESULTS task
                    // flushes the job before it starts.
                    if (t.cancelJob() == JobType.SEND_RESULTS.name) {

                        job.flush()
                    }

                    // Tasks are skipped once the job has failed or been stopped
                    val state = job.state
                    if (state != TaskState.ERROR && state != TaskState.STOPPED) {
                        job.describe()
                        t.cancelJob()

                        val startTime = job.startDelay

                        // Each start runs on this thread, one after another; LatencyTestJob.start,
                        // for one, blocks until its test is done.
                        t.start(job.id, job.randomId, startTime, job.schedule.manual)
                    }
                    i++
                }
            }

            // This quits the thread's Looper whenever prepareThread is set, whether it was
            // prepared above or was already present.
            if (prepareThread) Looper.myLooper()?.quit()
        }
    }
    /**
     * Passed as prepareThread by start and never changed.
     */
    val runImmediately: Boolean = true
}
