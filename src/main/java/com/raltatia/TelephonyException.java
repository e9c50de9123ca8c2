/*
 * A checked exception that carries only a message and no cause.
 */
package com.raltatia;

/** Thrown when the system TelephonyManager cannot be reached or fails. */
public final class TelephonyException extends Exception {
    public TelephonyException(String message) {
        super(message);
    }
}
