/*
 * The generations run from UNKNOWN up to FIVE_G, with IWLAN listed after them.
 */
package com.raltatia.sdk.domain.connection

/** The generation of a data connection as NetworkTypeResolver tells it (Wi-Fi calling's IWLAN apart). */
enum class NetworkGeneration {
    UNKNOWN,
    TWO_G,
    THREE_G,
    FOUR_G,
    FIVE_G,
    IWLAN
}
