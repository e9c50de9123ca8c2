package com.calldorado.lookup.core

/**
 * An answer of the lookup server: its HTTP code and its body.
 */
class LookupResponse(val code: Int, val body: String)
