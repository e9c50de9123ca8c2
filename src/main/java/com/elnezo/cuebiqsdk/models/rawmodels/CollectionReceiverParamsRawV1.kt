/*
 * Serializable mirror of CollectionReceiverParams. toModel and fromModel copy both fields across
 * unchanged, so a round trip gives an equal value.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.settings.CollectionReceiverParams

internal data class CollectionReceiverParamsRawV1(
    val intervalInSeconds: Long,
    val smallestDisplacementInMeters: Float
) {
    fun toModel() = CollectionReceiverParams(intervalInSeconds, smallestDisplacementInMeters)

    companion object {
        fun fromModel(model: CollectionReceiverParams) =
            CollectionReceiverParamsRawV1(model.intervalInSeconds, model.smallestDisplacementInMeters)
    }
}
