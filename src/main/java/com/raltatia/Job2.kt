/*
 * Gives every common field a default and makes writeJson a no-op, so a subclass overrides only
 * what it has.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The result of one job of a task, as stored in [JobResultTable] and sent to the task's data
 * endpoint: the common fields (written by [ResultJsonCodec.toJson]) and the job's own
 * ([writeJson]). A result type that has no common field leaves it at its default.
 */
abstract class Job2 {
    open val id: Long get() = 0L
    open val taskId: Long get() = 0L
    open val taskName: String get() = ""
    open val jobType: String get() = ""
    open val dataEndpoint: String get() = ""
    open val timeOfResult: Long get() = 0L

    /** Puts the job's own fields into [json]. */
    open fun writeJson(json: JSONObject) {}
}
