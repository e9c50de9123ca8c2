/*
 * Holds one traceroute hop as plain immutable values, and ipAddress() returns the same string as
 * address.
 */
package com.raltatia

/** One hop of a traceroute: its TTL, the address that answered, the probes answered and whether it is the destination. */
class TraceHop(val hopNumber: Int, val address: String, val packetCount: Int, val reachedDestination: Boolean) {
    fun ipAddress(): String = address
}
