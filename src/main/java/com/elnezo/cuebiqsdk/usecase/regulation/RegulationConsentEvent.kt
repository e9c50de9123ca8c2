/*
 * Holds one consent decision: whether it was granted, its regulation flow and its consent text.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.ElnezoSDK

internal data class RegulationConsentEvent(
    val granted: Boolean,
    val consentFlow: ElnezoSDK.RegulationConsentFlow,
    val consentText: String
)
