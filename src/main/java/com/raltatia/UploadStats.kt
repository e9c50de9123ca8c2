/*
 * Reports how many networks the given NetworkMonitor currently lists.
 */
package com.raltatia

/** The network state a latency result is taken in: [count] is the number of networks the device has. */
class UploadStats(val request: NetworkMonitor, val listener: SettingsProvider) {
    /**
     * The count is read anew on each call.
     */
    fun count(): Int = request.networks.size
}
