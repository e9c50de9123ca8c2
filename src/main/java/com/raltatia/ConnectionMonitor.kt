/*
 * Calls should pair, because the provider keeps listeners in a list. A second start without a stop
 * adds the listener twice, and one stop removes only one copy. The provider's system callback
 * stays registered while any listener remains.
 */
package com.raltatia

import java.util.concurrent.ThreadFactory

/** Watches the connection during a video test: [start] registers the listener, [stop] removes it. */
class ConnectionMonitor(
    val networkStateRepository: ConnectivityProvider,
    val listener: ConnectionChangeListener,
    val threadFactory: ThreadFactory
) {
    fun start() {
        networkStateRepository.addConnectionListener(listener)
    }

    fun stop() {
        networkStateRepository.removeConnectionListener(listener)
    }
}
