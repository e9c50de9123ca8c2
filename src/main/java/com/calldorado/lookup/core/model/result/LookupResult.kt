package com.calldorado.lookup.core.model.result

/**
 * The sealed LookupResult stands beside its two subclasses in com.calldorado.lookup.result.
 */
typealias LookupResult<T> = com.calldorado.lookup.result.LookupResult<T>
