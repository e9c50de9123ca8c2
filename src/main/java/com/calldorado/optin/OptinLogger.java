/*
 * Declares an empty class with no fields or methods.
 */
package com.calldorado.optin;

public class OptinLogger {
}
