/*
 * The five stages one job passes through, matching TaskState constant for constant.
 */
package com.raltatia.sdk.domain.job;

/** Where one job of a task is in its run. */
public enum JobState {
    READY,
    STARTED,
    FINISHED,
    STOPPED,
    ERROR
}
