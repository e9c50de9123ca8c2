/*
 * Decides whether location collection should run, starts or stops it through the attach and detach
 * functions it is given, and records the outcome in the SDK status. The standard operator connects
 * these functions to the fused location provider. That provider sends its results as broadcasts to
 * LocationCollectionReceiver, which appends them to the info list in the same status.
 */
package com.elnezo.cuebiqsdk.usecase.init

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.models.CollectionReceiverStatus
import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.CollectionStatus
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.utils.logger.LoggerProvider
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

/**
 * Attaches the location receiver while collection is enabled and location may be read, and
 * detaches it otherwise; the receiver status records which.
 */
internal class AttachDetachReceiverOperator(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val attach: () -> Unit,
    private val detach: () -> Unit
) {

    fun startOrStopCollection() {
        // If the status can't be read, the call ends here: neither function runs and the receiver
        // status stays as it was.
        val sdkStatus = sdkStatusAccessor.get().success() ?: return
        // Both conditions must hold; Enabled paired with Known(false), or with any other location
        // status, leads to detach.
        val collect = sdkStatus.consent.collectionStatus == CollectionStatus.Enabled &&
            SynchronizedLocationStatus.current() == SynchronizedLocationStatus.Known(true)
        LoggerProvider.logger().info("AttachDetachReceiverOperator -> collect: $collect")
        // A RuntimeException thrown by attach or detach is logged and dropped, and the step below
        // still records the chosen state.
        try {
            if (collect) attach() else detach()
        } catch (e: RuntimeException) {
            LoggerProvider.logger().error("AttachDetachReceiverOperator failed with: ${e.message}", e)
        }
        sdkStatusAccessor.modify {
            copy(receiverStatus = if (collect) CollectionReceiverStatus.Attached else CollectionReceiverStatus.Detached)
        }
    }

    companion object {

        /**
         * Start and stop both use request code 0 and the same target intent, so their
         * PendingIntents match and removeLocationUpdates finds the earlier request. FLAG_MUTABLE
         * lets the location service add its result to the intent.
         */
        private fun pendingIntent(context: Context): PendingIntent =
            PendingIntent.getBroadcast(
                context, 0, Intent(context, LocationCollectionReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )

        val standard: AttachDetachReceiverOperator by lazy {
            AttachDetachReceiverOperator(
                SDKStatusAccessor.standard,
                @SuppressLint("MissingPermission") {
                    // If the context is null or the status can't be read, !! throws
                    // NullPointerException, which startOrStopCollection catches and logs.
                    val context = current.context!!
                    val params = SDKStatusAccessor.standard.get().success()!!.settings.sdkSettings.collectionReceiverParams
                    // The interval is stored in seconds, so 60 becomes 60000 milliseconds.
                    LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(
                        LocationRequest.create()
                            .setInterval(params.intervalInSeconds * 1000L)
                            .setSmallestDisplacement(params.smallestDisplacementInMeters),
                        pendingIntent(context)
                    )
                },
                {
                    val context = current.context!!
                    LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(pendingIntent(context))
                }
            )
        }
    }
}

/**
 * Receives the collected locations and keeps each as a line of the info list.
 */
class LocationCollectionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val result = LocationResult.extractResult(intent) ?: return
        // Sets the context when nothing has set it yet, so later code in this process that reads
        // current.context can use it.
        if (current.context == null) current.context = context.applicationContext
        SDKStatusAccessor.standard.modify {
            // Each location is appended after the existing entries as
            // time,latitude,longitude,accuracy, for example "1000,45.0,9.0,12.5".
            copy(infoList = InfoList(infoList.infos + result.locations.map { "${it.time},${it.latitude},${it.longitude},${it.accuracy}" }))
        }
    }
}
