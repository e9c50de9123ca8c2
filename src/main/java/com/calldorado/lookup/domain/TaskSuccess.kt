/*
 * Task result that carries the server response of a finished task.
 */
package com.calldorado.lookup.domain

import com.calldorado.lookup.core.LookupResponse
import com.calldorado.lookup.task.api.result.TaskResult

class TaskSuccess(val response: LookupResponse) : TaskResult
