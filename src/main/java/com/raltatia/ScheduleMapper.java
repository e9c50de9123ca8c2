/*
 * Converts a Schedule into a ScheduleJob, resolving the type id through
 * ScheduleType.Companion.fromId, copying timing and flag fields, and passing zero for the fifth,
 * sixth and eighth arguments.
 */
package com.raltatia;

import com.raltatia.sdk.domain.schedule.ScheduleType;

public final class ScheduleMapper
        implements Converter<Schedule, ScheduleJob> {

    @Override
    public final ScheduleJob apply(Schedule schedule) {
        Object defaults = ScheduleJob.DEFAULT;
        String scheduleTypeId = schedule.scheduleType;
        ScheduleType type = ScheduleType.Companion.fromId(scheduleTypeId);
        return new ScheduleJob(type, schedule.initialDelay, schedule.repeatPeriod, schedule.repeatCount, 0L, 0L, schedule.spacingDelay, 0, schedule.isPeriodic, schedule.isPersistent);
    }
}
