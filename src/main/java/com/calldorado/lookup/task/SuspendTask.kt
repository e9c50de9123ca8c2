package com.calldorado.lookup.task

/**
 * A cancel task that runs a suspending block.
 */
class SuspendTask(val block: suspend () -> Unit) : CancellableTask()
