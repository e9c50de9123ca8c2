/*
 * Logs a failed location status API call at error level, passing the error both in the message and
 * as its own argument.
 */
package com.elnezo.cuebiqsdk.usecase.init.syncwithserver

import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.utils.logger.Logger

internal object LocationStatusServerUpdateFailed : (ElnezoError) -> Unit {
    override fun invoke(error: ElnezoError) {
        LoggerProvider.logger().error("LocationStatusServerUpdate API call failed with: $error", error)
    }
}
