/*
 * Pairs a task's job settings with its measurement settings; both are final and set once.
 */
package com.raltatia;

/** The owning task's settings that its jobs read. */
public final class TaskOwnerConfig {
    public final JobSettings job;
    /** The settings of its measurement jobs. */
    public final MeasurementConfig testConfig;

    public TaskOwnerConfig(JobSettings job) {
        // Without measurement settings, a default-constructed MeasurementConfig is used, so
        // testConfig is never null from this form.
        this(job, new MeasurementConfig());
    }

    public TaskOwnerConfig(JobSettings job, MeasurementConfig testConfig) {
        this.job = job;
        this.testConfig = testConfig;
    }

    /** index: how many days of stored results the trim job keeps. */
    public static final class JobSettings {
        public final int index;

        public JobSettings(int index) {
            this.index = index;
        }
    }
}
