/*
 * Declares a consent helper class that has no members.
 */
package com.calldorado.optin;

public class ConsentHelper
{
}
