package com.raltatia;

/** What a task's jobs read of the task that owns them: its settings by job ({@link TaskOwnerConfig}). */
public final class TaskOwner {
    public final String taskId;
    public final TaskOwnerConfig config;

    public TaskOwner(String taskId, TaskOwnerConfig config) {
        this.taskId = taskId;
        this.config = config;
    }
}
