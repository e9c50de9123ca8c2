/*
 * Its Integer result is boxed, so an implementation may return null.
 */
package com.raltatia;

import android.telephony.ServiceState;

/** Reads the NR state of the cellular data registration that ServiceState has no getter for. */
public interface RegistrationReader {
    Integer getRegistrationValue(ServiceState serviceState);
}
