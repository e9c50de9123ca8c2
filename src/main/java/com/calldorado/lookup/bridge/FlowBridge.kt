/*
 * Exposes ProducerScope.awaitClose as an ordinary object member, so a producer stays open until
 * its channel closes.
 */
package com.calldorado.lookup.bridge

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Suspends a producer until its channel closes, then runs onClose.
 */
object FlowBridge {
    suspend fun awaitClose(scope: ProducerScope<*>, onClose: () -> Unit) = scope.awaitClose(onClose)
}
