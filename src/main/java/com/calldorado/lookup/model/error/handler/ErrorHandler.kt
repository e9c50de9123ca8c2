/*
 * Flow catch handler: it emits nothing, so collection completes normally, and the error goes to
 * the global handler or, if none is set, is dropped.
 */
package com.calldorado.lookup.model.error.handler

import com.calldorado.lookup.coroutines.CoroutineScopeManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Ends a failed flow quietly, handing its error to the lookup's global error handler if one is set.
 */
class ErrorHandler : suspend (FlowCollector<Any>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>, error: Throwable) {
        CoroutineScopeManager.globalErrorHandler?.invoke(error)
    }
}
