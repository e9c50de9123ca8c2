/*
 * Callback interface through which an implementer is told that the set of pages has changed.
 */
package com.calldorado.optin.pages;

public interface PagesCommunicator {
    void notifyPagesChanged();
}
