/*
 * Callable wrapper whose invocation reads owner.fetcher and returns its fetch result.
 */
package com.calldorado.lookup.network.fetch

class FetchLambda(private val owner: FetchRepository) {
    suspend operator fun invoke() = owner.fetcher.fetch()
}
