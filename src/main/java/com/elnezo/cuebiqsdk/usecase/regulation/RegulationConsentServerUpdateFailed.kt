/*
 * Logs at debug level the error that a regulation consent server update ended with, putting its
 * text in the message.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.utils.logger.Logger

internal object RegulationConsentServerUpdateFailed : (ElnezoError) -> Unit {
    override fun invoke(error: ElnezoError) {
        LoggerProvider.logger().debug("updateServerIfNeeded ends with error: $error")
    }
}
