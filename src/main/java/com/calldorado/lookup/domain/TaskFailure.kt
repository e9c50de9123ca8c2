/*
 * Task result that carries the error that ended a task.
 */
package com.calldorado.lookup.domain

import com.calldorado.lookup.task.api.result.TaskResult

class TaskFailure(val error: Throwable) : TaskResult
