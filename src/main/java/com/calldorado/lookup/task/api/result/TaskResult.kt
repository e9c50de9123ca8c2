package com.calldorado.lookup.task.api.result

/**
 * The result of a lookup task, TaskSuccess or TaskFailure.
 */
interface TaskResult
