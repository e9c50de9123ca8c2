package com.calldorado.optin.helperInterfaces;

/**
 * Marks the activity that runs the optin permission logic (OptinActivity).
 */
public interface PermissionLogicHandlerInterface {
}
