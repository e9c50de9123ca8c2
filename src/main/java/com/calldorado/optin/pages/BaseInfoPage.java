/*
 * Gives info pages a PagesCommunicator they can notify when pages change.
 */
package com.calldorado.optin.pages;

public abstract class BaseInfoPage extends BasePage
{
    public PagesCommunicator communicator;
}
