/*
 * A fun interface, so a Kotlin lambda can supply release.
 */
package com.raltatia

/** What a measurement hands back when it ends (connections, sockets). */
fun interface Releasable {
    fun release()
}
