/*
 * Names the job kinds. fromName matches the exact, case-sensitive constant name, so "latency" or a
 * null name gives null rather than an error.
 */
package com.raltatia.sdk.data.job

/** The kinds of job a task config names in its job list (by these names). */
enum class JobType {
    LATENCY,
    THROUGHPUT_ICMP,
    THROUGHPUT_DOWNLOAD,
    THROUGHPUT_UPLOAD,
    UPLOAD_SPEED,
    VIDEO,
    SCHEDULER_INFO,
    TRIM_DATABASE_TABLES,
    SEND_RESULTS;

    companion object {
        /** The type of that name, or null for a name no type has. */
        @JvmStatic
        fun fromName(name: String?): JobType? = values().firstOrNull { it.name == name }
    }
}
