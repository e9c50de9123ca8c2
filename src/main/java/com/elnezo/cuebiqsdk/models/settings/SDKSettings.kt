/*
 * Server-tunable collection settings and the values used when none are stored. StandardStorages
 * saves them through a raw form.
 */
package com.elnezo.cuebiqsdk.models.settings

import java.util.Date

data class CollectionReceiverParams(val intervalInSeconds: Long, val smallestDisplacementInMeters: Float)

data class SDKSettings(
    val eTag: String?,
    val nextSettingsAPICallAt: Date?,
    val collectionReceiverParams: CollectionReceiverParams,
    val maxBufferSize: Int,
    val minBufferSize: Int,
    val thresholdForDwellingInMeters: Int,
    val shouldCallIPV4API: Boolean,
    val dwellTimeForIPV4APIInSeconds: Long,
    val minAndroidVersionSupported: Int,
    val shouldCollectIfAdvertisingIdentifierDisabled: Boolean,
    val isFlushSchedulingActive: Boolean,
    val flushJobDeadlineInSeconds: Long
) {
    companion object {
        /**
         * Defaults: an interval of 300 seconds and a smallest displacement of 50 metres, buffer
         * sizes from 10 to 100, and a dwelling threshold of 100 metres. Flush scheduling is on
         * with a 3600-second deadline, the minimum Android version is 21, and eTag and the next
         * call time are null.
         */
        val default = SDKSettings(
            eTag = null,
            nextSettingsAPICallAt = null,
            collectionReceiverParams = CollectionReceiverParams(intervalInSeconds = 300L, smallestDisplacementInMeters = 50f),
            maxBufferSize = 100,
            minBufferSize = 10,
            thresholdForDwellingInMeters = 100,
            shouldCallIPV4API = false,
            dwellTimeForIPV4APIInSeconds = 3600L,
            minAndroidVersionSupported = 21,
            shouldCollectIfAdvertisingIdentifierDisabled = false,
            isFlushSchedulingActive = true,
            flushJobDeadlineInSeconds = 3600L
        )
    }
}
