/*
 * The fetcher is a var, so callers see whichever one was set last.
 */
package com.calldorado.lookup.network.fetch

/**
 * Holds the fetcher that FetchLambda calls; it may be replaced.
 */
class FetchRepository(var fetcher: Fetcher) {
    fun interface Fetcher {
        suspend fun fetch(): Any?
    }
}
