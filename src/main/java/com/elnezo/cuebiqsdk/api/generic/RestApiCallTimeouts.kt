/*
 * Groups connect, read and write timeouts in milliseconds, which setTimeouts applies to an
 * OkHttpClient; the companion offers preset profiles.
 */
package com.elnezo.cuebiqsdk.api.generic

data class RestApiCallTimeouts(
    val connectionInMillis: Long,
    val readInMillis: Long,
    val writeInMillis: Long
) {

    companion object {

        val standard: RestApiCallTimeouts =
            RestApiCallTimeouts(connectionInMillis = 8000L, readInMillis = 3000L, writeInMillis = 3000L)

        /**
         * This is the shortest preset; each limit is at most half of the standard one.
         */
        val forEcho: RestApiCallTimeouts =
            RestApiCallTimeouts(connectionInMillis = 3000L, readInMillis = 1500L, writeInMillis = 1500L)

        /**
         * Every limit sits between the forEcho and standard presets.
         */
        val forSettings: RestApiCallTimeouts =
            RestApiCallTimeouts(connectionInMillis = 5000L,  readInMillis = 2000L, writeInMillis = 2000L)

    }

}
