/*
 * Reads the current contextual GAID and stores it in the SDK status only when it is
 * GAID.Available, returning a gaidUnavailable failure otherwise. The read goes through
 * currentContextual and the write through the injected SDKStatusAccessor, and the returned result
 * carries no value.
 */
package com.elnezo.cuebiqsdk.usecase.init.gaid

import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.extension.filterIsInstanceOf
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.utils.logger.Logger

/**
 * Retrieve and update the gaid value
 */
internal data class RetrieveAndUpdateGAID(
    private val sdkStatusAccessor: SDKStatusAccessor
) {

    /**
     * Retrieve contextual GAID and update the GAID value
     */
    fun retrieveAndUpdate(): QTry<Unit, ElnezoError> {
        // Any GAID that is not GAID.Available becomes the gaidUnavailable failure, so nothing is
        // written for it.
        return (currentContextual.gaid()
            .filterIsInstanceOf(GAID.Available::class)
            ?.let { QTry.success(it) }
            ?: QTry.failure(ElnezoError.gaidUnavailable()))
            .onSuccess { newGaid ->
                LoggerProvider.logger().info("UpdateRegulationConsentInit -> saving new GAID and check if GAID is modified")
                sdkStatusAccessor.modify { gaidModification(newGaid) }
            }
            .map { }
    }


    companion object {

        /**
         * Built on first access and then shared by every caller of standard.
         */
        val standard: RetrieveAndUpdateGAID by lazy { createStandardRetrieveAndUpdateGAID() }

    }

}
