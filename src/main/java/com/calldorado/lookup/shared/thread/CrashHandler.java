/*
 * Forwards an uncaught error to CoroutineScopeManager's global error handler.
 */
package com.calldorado.lookup.shared.thread;

import com.calldorado.lookup.coroutines.CoroutineScopeManager;
import com.calldorado.lookup.model.errors.ErrorHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands an uncaught error of a lookup thread to the lookup's global error handler, if one is set.
 */
public class CrashHandler implements Function1<Throwable, Unit> {
    @Override
    public Unit invoke(Throwable throwable) {
        // The field is read on every call, so a handler set later still applies. While it is null,
        // the error is dropped and Unit is returned.
        ErrorHandler handler = CoroutineScopeManager.globalErrorHandler;
        if (handler != null) {
            handler.invoke(throwable);
        }
        return Unit.INSTANCE;
    }
}
