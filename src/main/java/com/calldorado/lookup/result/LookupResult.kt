package com.calldorado.lookup.result

/**
 * The result of a lookup flow, either LookupSuccess or LookupFailure.
 */
sealed class LookupResult<out T>

class LookupSuccess<out T>(val data: T) : LookupResult<T>()

/**
 * Typed on Nothing, so with the out parameter one failure fits any LookupResult type.
 */
class LookupFailure(val error: Throwable) : LookupResult<Nothing>()
