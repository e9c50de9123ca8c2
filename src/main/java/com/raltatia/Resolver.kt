/*
 * Turns a host name into a Result that pairs an IP with that host.
 */
package com.raltatia

interface Resolver {

    fun resolve(host: String): Result

    data class Result(val ip: String, val host: String)
}
