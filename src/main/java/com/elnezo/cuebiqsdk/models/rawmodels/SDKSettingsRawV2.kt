/*
 * Mirrors SDKSettings as a flat data class and converts in both directions, with the nested
 * collectionReceiverParams going through CollectionReceiverParamsRawV1's own toModel and
 * fromModel. The class has no fields for isFlushSchedulingActive or flushJobDeadlineInSeconds. So
 * toModel fills those two from SDKSettings.default, while fromModel drops them. Every other field
 * is copied one to one, unchanged, with no checks on ranges, such as minBufferSize against
 * maxBufferSize. Nullable etag and nextSettingsAPICallAt pass through as null.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.settings.SDKSettings
import java.util.Date

/**
 * Raw container for [com.elnezo.cuebiqsdk.models.settings.SDKSettings]
 */
internal data class SDKSettingsRawV2(
    val etag: String?,
    val nextSettingsAPICallAt: Date?,
    val collectionReceiverParams: CollectionReceiverParamsRawV1,
    val maxBufferSize: Int,
    val minBufferSize: Int,
    val thresholdForDwellingInMeters: Int,
    val shouldCallIPV4API: Boolean,
    val dwellTimeForIPV4APIInSeconds: Long,
    val minAndroidVersionSupported: Int,
    val shouldCollectIfAdvertisingIdentifierDisabled: Boolean
) {

    /**
     * Transform [SDKSettingsRawV2] into a [SDKSettings] immutable output
     *
     * @return An immutable [SDKSettings]
     */
    fun toModel() = SDKSettings(
        eTag = etag,
        nextSettingsAPICallAt = nextSettingsAPICallAt,
        collectionReceiverParams = collectionReceiverParams.toModel(),
        maxBufferSize = maxBufferSize,
        minBufferSize = minBufferSize,
        thresholdForDwellingInMeters = thresholdForDwellingInMeters,
        shouldCallIPV4API = shouldCallIPV4API,
        dwellTimeForIPV4APIInSeconds = dwellTimeForIPV4APIInSeconds,
        minAndroidVersionSupported = minAndroidVersionSupported,
        shouldCollectIfAdvertisingIdentifierDisabled = shouldCollectIfAdvertisingIdentifierDisabled,
        isFlushSchedulingActive = SDKSettings.default.isFlushSchedulingActive,
        flushJobDeadlineInSeconds = SDKSettings.default.flushJobDeadlineInSeconds
    )

    /**
     * fromModel is the inverse of toModel, but the round trip loses data. For example, a model
     * with isFlushSchedulingActive different from the default comes back from
     * fromModel(model).toModel() with the default value again, and so does
     * flushJobDeadlineInSeconds. Any new SDKSettings field must be copied here and in toModel, or
     * it will take the same path.
     */
    companion object {

        /**
         * Convert from one [SDKSettings] to a [SDKSettingsRawV2]
         *
         * @param model Instance of a [SDKSettings] to be converted into a [SDKSettingsRawV2]
         * @return A [SDKSettingsRawV2]
         */
        fun fromModel(model: SDKSettings) =
            SDKSettingsRawV2(
                etag = model.eTag,
                nextSettingsAPICallAt = model.nextSettingsAPICallAt,
                collectionReceiverParams = CollectionReceiverParamsRawV1.fromModel(
                    model.collectionReceiverParams
                ),
                maxBufferSize = model.maxBufferSize,
                minBufferSize = model.minBufferSize,
                thresholdForDwellingInMeters = model.thresholdForDwellingInMeters,
                shouldCallIPV4API = model.shouldCallIPV4API,
                dwellTimeForIPV4APIInSeconds = model.dwellTimeForIPV4APIInSeconds,
                minAndroidVersionSupported = model.minAndroidVersionSupported,
                shouldCollectIfAdvertisingIdentifierDisabled = model.shouldCollectIfAdvertisingIdentifierDisabled
            )
    }

}
