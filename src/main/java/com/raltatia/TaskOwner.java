/*
 * Bundles a task's id and settings with the context of its current run, so its jobs get one object
 * whose fields are all final and set once.
 */
package com.raltatia;

/** What a task's jobs read of the task that owns them: its settings by job ({@link TaskOwnerConfig}). */
public final class TaskOwner {
    public final String taskId;
    public final TaskOwnerConfig config;
    /** What the task's current run is scheduled on. */
    public final RunContext schedule;

    public TaskOwner(String taskId, TaskOwnerConfig config) {
        // The two-argument form gives a run context whose connection and network are both null.
        this(taskId, config, new RunContext(null, null));
    }

    public TaskOwner(String taskId, TaskOwnerConfig config, RunContext schedule) {
        this.taskId = taskId;
        this.config = config;
        this.schedule = schedule;
    }

    /** The connection and network the run goes over (null when not known). */
    public static final class RunContext {
        public final String connectionInfo;
        public final String networkInfo;

        public RunContext(String connectionInfo, String networkInfo) {
            this.connectionInfo = connectionInfo;
            this.networkInfo = networkInfo;
        }
    }
}
