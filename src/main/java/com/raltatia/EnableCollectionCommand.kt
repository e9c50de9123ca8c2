/*
 * Loads the task config, wires a JobResolver and a JobFactory around the locator's application and
 * data store, and builds each configured task. It registers every trigger of each task before
 * adding that task to the locator's trigger monitor. The monitor's task list is the shared state
 * that marks the work as done. A missing config leaves that list empty, so a later run tries
 * again.
 */
package com.raltatia

/**
 * Switches collection on once consent is given: the tasks of the task config the part holds
 * ([TaskConfig.load]) are built by the framework's [JobFactory], handed to the trigger monitor, and
 * the receivers of their triggers registered. The tasks are built once per process.
 */
data class EnableCollectionCommand(val serviceLocator: ServiceLocator) : Command {
    override fun run() {
        val monitor = serviceLocator.triggerMonitor
        // Any task already in the monitor means an earlier run got this far, so a repeated call
        // returns without building duplicates.
        if (monitor.tasks.isNotEmpty()) return
        val context = serviceLocator.application
        val store = serviceLocator.dataStore
        val config = TaskConfig.load(context, store) ?: return
        val clock = Helper()
        val jobContext = JobContext(context, clock)
        val resolver = JobResolver(jobContext, DatabaseTrimmer(store, clock, JobResultTable()), JobSchedulerInfoSource(context),
            Dependencies(context, ThreadProbe(), SdkVersionInfo()) { }, { config.settings }, store)
        val limits = object : TaskLimits {
            override fun budget(priority: Int) = 0L
            override fun window(priority: Int) = 0L
            override fun delay(priority: Int) = 0L
        }
        val factory = JobFactory(clock, TriggerFactory2(serviceLocator), resolver, { serviceLocator.connectivityProvider.isConnected }, ScheduleMapper(),
            store, null, null, JobConfig(limits, 0, clock), null, null) { taskId -> TaskOwner(taskId, config.ownerConfig) }
        val registrar = serviceLocator.receiverRegistrar
        for (item in config.tasks) {
            val task = factory.buildJob(item)
            for (trigger in task.executionTriggers + task.interruptionTriggers) {
                // Every trigger the factory makes must be a BaseTrigger; any other type throws
                // ClassCastException here and ends the run, and tasks added before it stay in the
                // monitor.
                trigger as BaseTrigger
                (trigger.source as? NetworkTrigger)?.let { source ->
                    source.listener = monitor.listener
                    // The source is mapped only when its trigger type has a receiver type; the
                    // trigger is registered below either way.
                    TriggerReceiverMapper.toReceiverType(trigger.triggerType)?.let { registrar.receiverFactory.sources[it] = source }
                }
                registrar.registerForTrigger(trigger)
            }
            monitor.addTask(task)
        }
    }
}
