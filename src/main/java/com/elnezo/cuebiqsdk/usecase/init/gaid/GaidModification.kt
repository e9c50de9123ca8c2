/*
 * Replaces only the consent's gaid in a copy of the status, and builds RetrieveAndUpdateGAID over
 * the standard accessor.
 */
package com.elnezo.cuebiqsdk.usecase.init.gaid

import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor

internal fun SDKStatus.gaidModification(newGaid: GAID): SDKStatus =
    copy(consent = consent.copy(gaid = newGaid))

internal fun createStandardRetrieveAndUpdateGAID(): RetrieveAndUpdateGAID =
    RetrieveAndUpdateGAID(SDKStatusAccessor.standard)
