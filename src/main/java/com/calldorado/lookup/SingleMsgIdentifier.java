/*
 * Declares a single no-argument callback, identify, that returns nothing.
 */
package com.calldorado.lookup;

public interface SingleMsgIdentifier {
    void identify();
}
