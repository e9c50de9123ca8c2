/*
 * Coroutine exception handler that passes uncaught failures to
 * CoroutineScopeManager.globalErrorHandler, or rethrows them unchanged when none is set.
 */
package com.calldorado.lookup.coroutines;

import com.calldorado.lookup.model.errors.ErrorHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class GlobalExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public GlobalExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        // The handler is read once into a local, so one cleared by another thread between the
        // check and the call cannot cause a null dereference.
        ErrorHandler handler = CoroutineScopeManager.globalErrorHandler;
        if (handler == null) {
            // Rethrows on the thread that reported the failure.
            throw GlobalExceptionHandler.<RuntimeException>sneakyThrow(throwable);
        }
        handler.invoke(throwable);
    }

    // Rethrows the original throwable unchanged, bypassing checked-exception rules
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
