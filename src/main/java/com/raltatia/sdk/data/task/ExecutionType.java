/*
 * Names the work a task bundle asks for, with KEY as the bundle key name and UNKNOWN for any name
 * that matches no constant.
 */
package com.raltatia.sdk.data.task;

/**
 * What a bundle handed to {@link TaskSdkService} or {@link JobSchedulerTaskExecutorService} asks the task SDK to do.
 */
public enum ExecutionType {
    SET_CONSENT,
    SET_APP_VISIBILITY,
    STOP_MONITORING,
    UNKNOWN;

    public static final String KEY = "EXECUTION_TYPE";

    /**
     * Matches the exact, case-sensitive constant name, so "set_consent" and a null name both give
     * UNKNOWN instead of throwing as valueOf would.
     */
    public static ExecutionType fromValue(String name) {
        for (ExecutionType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
