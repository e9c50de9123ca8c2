/*
 * Resolves a host name with InetAddress, returning one address as text together with the host. A
 * failed lookup throws out of resolve.
 */
package com.raltatia

import java.net.InetAddress

/** The [Resolver] over the system's name lookup. */
class DnsResolver : Resolver {
    override fun resolve(host: String): Resolver.Result = Resolver.Result(InetAddress.getByName(host).hostAddress ?: "", host)
}
