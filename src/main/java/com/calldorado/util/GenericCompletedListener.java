/*
 * The result is a boxed Boolean, so implementations must check for null before unboxing.
 */
package com.calldorado.util;

/**
 * Told when a piece of core work (a timer, a refresh) has completed; the result may be null.
 */
public interface GenericCompletedListener {
    void onComplete(Boolean result);
}
