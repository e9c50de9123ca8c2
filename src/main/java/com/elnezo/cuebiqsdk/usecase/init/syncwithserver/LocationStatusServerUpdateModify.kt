/*
 * When invoked with Unit, logs the given location status and applies a LocationStatusModifier for
 * it to the stored SDK status. It writes through the accessor of the LocationStatusServerUpdate it
 * holds, which is why that accessor is internal there.
 */
package com.elnezo.cuebiqsdk.usecase.init.syncwithserver

import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.utils.logger.Logger

internal class LocationStatusServerUpdateModify(
    private val currentLocationStatus: SynchronizedLocationStatus,
    private val update: LocationStatusServerUpdate
) : (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        LoggerProvider.logger().info("Modify saved LocationStatus: $currentLocationStatus")
        update.sdkStatusAccessor.modify(LocationStatusModifier(currentLocationStatus))
    }
}
