package com.calldorado.lookup.network2

import java.util.concurrent.atomic.AtomicBoolean

object BusyFlag {

    // Raises the flag while the block runs and lowers it once the block has returned or thrown.
    @JvmStatic
    suspend fun <T> withBusyFlag(lock: AtomicBoolean, block: suspend () -> T): T {
        // The previous value is ignored, so concurrent callers are never excluded or blocked.
        lock.getAndSet(true)
        try {
            return block()
        } finally {
            lock.getAndSet(false)
        }
    }
}
