/*
 * One call per failure, with the exception as it was caught.
 */
package com.raltatia;

/** Told of an unexpected failure of a measurement's worker (ReadLoop). */
public interface ErrorHandler {
    void report(Exception exception);
}
