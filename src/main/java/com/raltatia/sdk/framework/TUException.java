/*
 * A checked exception that also stores its cause in a public field. The message-only constructor
 * leaves that field null.
 */
package com.raltatia.sdk.framework;

/**
 * Raised by the collector's start and stop paths; the cause, if any, is kept in {@link #exception}.
 */
public class TUException extends Exception {
    public final Exception exception;

    public TUException(String message) {
        super(message);
        this.exception = null;
    }

    public TUException(String message, Exception exception) {
        super(message, exception);
        this.exception = exception;
    }
}
