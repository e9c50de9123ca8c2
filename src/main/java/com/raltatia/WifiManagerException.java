/*
 * A checked exception that carries only a message, so callers of WifiStateManager must catch or
 * declare it.
 */
package com.raltatia;

/** Thrown by WifiStateManager when the system WifiManager cannot be reached or fails. */
public final class WifiManagerException extends Exception {
    public WifiManagerException(String message) {
        super(message);
    }
}
