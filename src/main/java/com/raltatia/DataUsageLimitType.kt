package com.raltatia

/** How a task's data usage limits apply (TaskItemConfig.dataUsageLimits); DEFAULT is all the configs name. */
enum class DataUsageLimitType { DEFAULT }
