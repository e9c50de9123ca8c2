package com.calldorado.lookup.result.errors.network

/**
 * A lookup that was not sent, or whose request found no server.
 */
class NoNetworkError(cause: Throwable? = null) : Exception(cause)
