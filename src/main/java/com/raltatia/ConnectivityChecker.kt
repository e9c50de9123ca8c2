/*
 * A fun interface, so a Kotlin lambda returning Boolean? implements it.
 */
package com.raltatia

/** Whether the device is online; null when that is not known. */
fun interface ConnectivityChecker {
    fun isOnline(): Boolean?
}
