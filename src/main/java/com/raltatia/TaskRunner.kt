/*
 * Each call names its task by a Filter, and start also takes an immediate flag.
 */
package com.raltatia

/** Starts and stops tasks ([JobExecutor]). */
interface TaskRunner {
    fun start(task: Filter, immediate: Boolean)
    fun stop(task: Filter)
    fun removeFuture(task: Filter)
}
