/*
 * Logs at debug level that the regulation consent is in sync with the server, and does nothing
 * else.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.elnezo.cuebiqsdk.utils.logger.Logger

internal object RegulationConsentServerUpdateSynced : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        LoggerProvider.logger().debug("consent updateServerIfNeeded -> consent is sync with server")
    }
}
