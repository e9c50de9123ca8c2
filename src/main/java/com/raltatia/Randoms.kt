/*
 * Builds a ten-character string, drawing each character separately from the 62 letters and digits
 * with the shared random source.
 */
package com.raltatia

/** Random text for the ids the task SDK makes (DeviceIdProvider's suffix). */
object Randoms {
    private const val ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private const val LENGTH = 10

    @JvmStatic
    fun randomAlphaNumeric(): String =
        String(CharArray(LENGTH) { ALPHANUMERIC[SharedRandom.random.nextInt(ALPHANUMERIC.length)] })
}
