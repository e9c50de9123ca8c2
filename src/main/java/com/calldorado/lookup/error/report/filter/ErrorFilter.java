/*
 * One method, given a thrown error, answers whether it matches an ignored error.
 */
package com.calldorado.lookup.error.report.filter;

/**
 * Decides whether an error is reported.
 */
public interface ErrorFilter {
    boolean matchesIgnoredError(Throwable throwable);
}
