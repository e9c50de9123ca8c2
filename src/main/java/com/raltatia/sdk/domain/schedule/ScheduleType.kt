/*
 * Maps the schedule id strings of a task config onto schedule types.
 */
package com.raltatia.sdk.domain.schedule

/** How a task is scheduled, by the id a task config's schedule names. */
enum class ScheduleType(val id: String) {
    IMMEDIATE("immediate"),
    ONE_OFF("one_off"),
    PERIODIC("periodic"),
    MANUAL("manual"),
    UNKNOWN("unknown");

    /**
     * fromId compares case-sensitively, so "Periodic" gives UNKNOWN, and a null id also gives
     * UNKNOWN because no constant has a null id.
     */
    companion object {
        /** The type of that id; an unknown id gives UNKNOWN. */
        fun fromId(id: String?): ScheduleType = values().firstOrNull { it.id == id } ?: UNKNOWN
    }
}
