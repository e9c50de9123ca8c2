/*
 * Success carries a value; Failure, typed Nothing, fits an Outcome of every value type.
 */
package com.calldorado.lookup.core.data.remote.result

/**
 * The result of one request of the lookup client.
 */
sealed class Outcome<out T> {
    class Success<out T>(val value: T) : Outcome<T>()

    class Failure(val error: Throwable) : Outcome<Nothing>()
}
