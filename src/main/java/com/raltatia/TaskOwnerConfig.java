package com.raltatia;

/** The owning task's settings that its jobs read. */
public final class TaskOwnerConfig {
    public final JobSettings job;

    public TaskOwnerConfig(JobSettings job) {
        this.job = job;
    }

    /** index: how many days of stored results the trim job keeps. */
    public static final class JobSettings {
        public final int index;

        public JobSettings(int index) {
            this.index = index;
        }
    }
}
