/*
 * Wraps a result lambda so LookupClient.search can hand its answer on.
 */
package com.calldorado.lookup.client

/**
 * Receives the answer of a search as it arrives.
 */
class LookupCallback(private val onResult: (Any?) -> Unit) {
    fun onResult(result: Any?) = onResult.invoke(result)
}
