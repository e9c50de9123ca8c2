package com.elnezo.cuebiqsdk

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.utils.logger.Logger

/**
 * Hands the ElnezoError itself to error() after a fixed message.
 */
internal object GoogleAidErrorLogger : Function1<ElnezoError, Unit> {
    override fun invoke(e: ElnezoError) {
        (com.applovin.mediation.adapters.a_2.e() as Logger).error("Cannot retrieve GAID", e)
    }
}
