package com.calldorado.lookup.data.lookup

/**
 * What a successful lookup flow returns: the server's code and the keys it answered.
 */
class LookupPayload(val code: Int, val keys: List<String>)
