/*
 * Stops each task the trigger monitor holds, unregisters the receivers of its triggers and empties
 * the monitor's task list, all under one lock.
 */
package com.raltatia

/**
 * Switches collection off when consent is withdrawn or monitoring stopped: each task the trigger
 * monitor holds is stopped (its scheduled run cancelled), the receivers of its triggers unregistered,
 * and the monitor forgets it.
 */
data class DisableCollectionCommand(val serviceLocator: ServiceLocator) : Command {
    override fun run() {
        val monitor = serviceLocator.triggerMonitor
        // Holding the task list's lock keeps tasks from being added or removed while the loop
        // runs. The list is cleared only after the loop, so it is never changed during iteration.
        synchronized(monitor.tasks) {
            for (task in monitor.tasks) {
                monitor.runner.stop(task)
                for (trigger in task.executionTriggers + task.interruptionTriggers) {
                    // Every execution and interruption trigger must be a BaseTrigger; any other
                    // kind fails the cast and ends the loop with an exception.
                    serviceLocator.receiverRegistrar.unregisterForTrigger(trigger as BaseTrigger)
                }
            }
            monitor.tasks.clear()
        }
    }
}
