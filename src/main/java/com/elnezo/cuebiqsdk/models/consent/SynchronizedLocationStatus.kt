/*
 * The location permission state that the SDK compares with what it last sent. Unknown means no
 * value yet, and it is also the stored default.
 */
package com.elnezo.cuebiqsdk.models.consent

import android.Manifest
import android.content.pm.PackageManager
import com.elnezo.cuebiqsdk.current

/**
 * The location permission as known to the server.
 */
sealed class SynchronizedLocationStatus {

    object Unknown : SynchronizedLocationStatus()

    data class Known(val authorized: Boolean) : SynchronizedLocationStatus()

    companion object {

        /**
         * The device's present location permission; Unknown while no context is set.
         */
        fun current(): SynchronizedLocationStatus {
            val context = current.context ?: return Unknown
            // Either fine or coarse location being granted counts as authorized, so a device with
            // coarse location alone gives Known(true).
            return Known(
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            )
        }
    }
}
