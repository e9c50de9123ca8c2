/*
 * Lists the known laws plus NONE. fromString matches a constant name ignoring case, so "vcdpa"
 * gives VCDPA and any other text gives NONE.
 */
package com.calldorado.optin.model

/**
 * The US privacy laws the optin screens know. The order is relied on (ordinals 0-4).
 */
enum class Legislation {
    CCPA,
    CPA,
    CTDPA,
    VCDPA,
    UCPA,
    NONE;

    companion object {
        /**
         * An unknown or null name gives NONE.
         */
        fun fromString(name: String?): Legislation =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: NONE
    }
}
