/*
 * Adapts a CancellableTask into a coroutine block; the scope is not used, and the cast throws
 * unless the task is a SuspendTask.
 */
package com.calldorado.lookup.coroutines

import com.calldorado.lookup.task.CancellableTask
import com.calldorado.lookup.task.SuspendTask
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a SuspendTask's block inside the scope it is started in.
 */
class ScopedTask(private val task: CancellableTask) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (task as SuspendTask).block()
    }
}
