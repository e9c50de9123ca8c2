package com.calldorado.lookup.core

import com.calldorado.lookup.core.data.remote.result.Outcome

/**
 * The value of a successful outcome, null for a failure.
 */
fun <T> Outcome<T>.valueOrNull(): T? = (this as? Outcome.Success<T>)?.value
