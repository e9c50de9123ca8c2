/*
 * JobResolver supplies it as a lambda that calls Logger2's logError.
 */
package com.raltatia;

/**
 * Reports an error of the task SDK to its log.
 */
public interface ErrorReporter {
    void reportError();
}
