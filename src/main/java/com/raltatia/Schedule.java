/*
 * Plain immutable holder whose seven values are all fixed in the constructor. Unlike ScheduleJob,
 * it carries no run times or counts, and it keeps the type as a string rather than a ScheduleType.
 */
package com.raltatia;

/** The schedule a task config asks for; {@link ScheduleMapper} turns it into the task's {@link ScheduleJob}. */
public final class Schedule {
    public final String scheduleType;
    public final long initialDelay;
    public final long repeatPeriod;
    public final int repeatCount;
    public final long spacingDelay;
    public final boolean isPeriodic;
    public final boolean isPersistent;

    public Schedule(String scheduleType, long initialDelay, long repeatPeriod, int repeatCount, long spacingDelay, boolean isPeriodic, boolean isPersistent) {
        this.scheduleType = scheduleType;
        this.initialDelay = initialDelay;
        this.repeatPeriod = repeatPeriod;
        this.repeatCount = repeatCount;
        this.spacingDelay = spacingDelay;
        this.isPeriodic = isPeriodic;
        this.isPersistent = isPersistent;
    }
}
