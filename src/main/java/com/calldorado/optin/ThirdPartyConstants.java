/*
 * Holds no state or logic; its only member is the nested Providers enum.
 */
package com.calldorado.optin;

/**
 * Names of the data partners whose start the host app ties to the optin consent.
 */
public class ThirdPartyConstants {

    public enum Providers {
        OPEN_SIGNAL,
        OUTLOGIC,
        OBRAZO,
        ELNEZO
    }
}
