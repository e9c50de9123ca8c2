package com.elnezo.cuebiqsdk

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider

/**
 * Hands the ElnezoError itself to error() after a fixed message.
 */
internal object GoogleAidErrorLogger : Function1<ElnezoError, Unit> {
    override fun invoke(e: ElnezoError) {
        LoggerProvider.logger().error("Cannot retrieve GAID", e)
    }
}
