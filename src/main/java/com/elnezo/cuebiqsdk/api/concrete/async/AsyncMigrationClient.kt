/*
 * Posts payloads queued earlier to v1/migration/flush as one JSON array under "payloads".
 */
package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider

/**
 * Flushes the payloads an older version of the SDK had queued.
 */
internal class AsyncMigrationClient {

    /**
     * The default callback only logs a failure; a success is dropped.
     */
    fun executeCall(
        payloads: List<String>,
        appKey: String,
        callback: (QTry<Unit, ElnezoError>) -> Unit = { result ->
            result.onFailure { LoggerProvider.logger().error("migration flush failed with: ${it.message}", it) }
        }
    ) {
        postJson("v1/migration/flush", appKey, mapOf("payloads" to payloads), callback)
    }
}
