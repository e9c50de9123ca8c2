package com.raltatia

/** A task's data usage limits in bytes, handed to its [Filter]. */
data class DataUsageLimits(@JvmField val download: Long, @JvmField val upload: Long, @JvmField val appStatusMode: DataUsageLimitType)
