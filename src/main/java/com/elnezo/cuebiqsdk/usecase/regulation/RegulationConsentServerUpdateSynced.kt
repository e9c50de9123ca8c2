package com.elnezo.cuebiqsdk.usecase.regulation

import com.applovin.mediation.adapters.a_2
import com.elnezo.cuebiqsdk.utils.logger.Logger

/**
 * Success handler that only logs; the Unit result carries no data.
 */
internal object RegulationConsentServerUpdateSynced : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        (a_2.e() as Logger).debug("consent updateServerIfNeeded -> consent is sync with server")
    }
}
