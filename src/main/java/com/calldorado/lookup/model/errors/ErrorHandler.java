/*
 * Callback interface with one method taking the error that reached it.
 */
package com.calldorado.lookup.model.errors;

/**
 * Receives errors that no coroutine caught.
 */
public interface ErrorHandler {
    void invoke(Throwable throwable);
}
