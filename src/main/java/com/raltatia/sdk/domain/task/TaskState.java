/*
 * The five stages of a task taken as a whole, with the same constants as JobState.
 */
package com.raltatia.sdk.domain.task;

/** Where a task (its jobs as one) is in its run. */
public enum TaskState {
    READY,
    STARTED,
    FINISHED,
    STOPPED,
    ERROR
}
